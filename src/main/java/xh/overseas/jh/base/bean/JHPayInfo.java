package xh.overseas.jh.base.bean;

import xh.overseas.base.bean.XHPayInfo;

/**
 * XHPayInfo plus the game's goods type.
 */
public class JHPayInfo extends XHPayInfo {
    private String goodsType;

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }
}
