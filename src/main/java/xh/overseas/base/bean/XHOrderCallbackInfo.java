package xh.overseas.base.bean;

/**
 * A paid order that the server hands back once, for the purchase report.
 */
public class XHOrderCallbackInfo {
    private String game_trade_no, goods_id, goods_name, amount, trade_no;

    public String getGame_trade_no() {
        return game_trade_no;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getTrade_no() {
        return trade_no;
    }
}
