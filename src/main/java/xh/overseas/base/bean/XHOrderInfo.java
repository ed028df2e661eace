package xh.overseas.base.bean;

/**
 * Order created by the server: its trade number is passed through the store as the account id.
 */
public class XHOrderInfo {
    private String trade_no, goods_id, ewm;

    public String getTrade_no() {
        return trade_no;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getEwm() {
        return ewm;
    }
}
