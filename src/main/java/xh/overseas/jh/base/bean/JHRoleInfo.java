/*
 * Mutable role snapshot the game fills and submits. It extends XHRoleData so it can pass through
 * XHBaseSdk.submitACHV. JHRoleModel turns the shared fields into request parameters, adding
 * roleCreateTime for a create report and roleLevelTime for a level-up report.
 */
package xh.overseas.jh.base.bean;

import xh.overseas.base.bean.XHRoleData;

/**
 * The game's role. dataType: 1 create, 2 enter server, 3 level up, 4 logout.
 */
public class JHRoleInfo extends XHRoleData {
    /**
     * userId and token identify the logged-in account the report belongs to; JHRoleModel sends
     * them as user_id and token.
     */
    private String userId, token, roleId, roleName, serverId, serverName;
    /**
     * These are ints, so a value never set is sent as 0 rather than left out; a dataType of 0
     * matches none of the documented kinds.
     */
    private int roleLevel, dataType, vip, yuanbao;
    /**
     * Times are kept as strings in whatever form the game supplies, and JHRoleModel forwards them
     * unchanged.
     */
    private String roleLevelTime, roleCreateTime;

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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getYuanbao() {
        return yuanbao;
    }

    public void setYuanbao(int yuanbao) {
        this.yuanbao = yuanbao;
    }

    public String getRoleLevelTime() {
        return roleLevelTime;
    }

    public void setRoleLevelTime(String roleLevelTime) {
        this.roleLevelTime = roleLevelTime;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
