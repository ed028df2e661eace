/*
 * Mutable request the game fills before calling pay. It holds who pays (user id and token), the
 * game's own trade number, the goods and amount, and the role and server the purchase is for.
 * JHPayInfo extends it with a goods type, and JHChannelSdk passes a JHPayInfo to XHSDK.pay through
 * this type.
 */
package xh.overseas.base.bean;

/**
 * What the game pays for: account, its own trade number, goods, amount and role.
 */
public class XHPayInfo {
    /**
     * The amount is kept as a string, so no numeric parsing or rounding happens in this bean.
     */
    private String userId, token, tradeNo, goodsId, goodsName, amount;
    /**
     * Role level is a string here, while JHRoleInfo keeps it as an int.
     */
    private String roleId, roleName, roleLevel, serverId, serverName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
