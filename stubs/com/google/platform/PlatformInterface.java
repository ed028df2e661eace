// Stand-in for the game engine's platform bridge (com.google.platform): holds the role data and
// config the game (or a test) sets, and records what the game is told.
package com.google.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class PlatformInterface {
    public static final Map<String, String> sdkCfg = Collections.synchronizedMap(new HashMap<>());

    public static volatile String roleId = "";
    public static volatile String level = "1";
    public static volatile String roleName = "";
    public static volatile String areaId = "";
    public static volatile String areaName = "";
    public static volatile String vipLv = "0";
    public static volatile String goldBalance = "0";
    public static volatile String roleCreateTime = "";

    /** The last onLoginSuccess. */
    public static volatile JSONObject loginJson;
    public static volatile int logoutCount;
    /** Each message as "method:param". */
    public static final List<String> u3dMessages = Collections.synchronizedList(new ArrayList<>());

    public static String getMixsSdkCfg(String key) {
        return sdkCfg.get(key);
    }

    public static void onLoginSuccess(JSONObject json) {
        loginJson = json;
    }

    public static synchronized void PlatformToGameLogout() {
        logoutCount++;
    }

    public static void sendU3dMessage(String method, String param) {
        u3dMessages.add(method + ":" + param);
    }

    public static String getRoleID() {
        return roleId;
    }

    public static String getLevel() {
        return level;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static String getAreaID() {
        return areaId;
    }

    public static String getAreaName() {
        return areaName;
    }

    public static String getVipLv() {
        return vipLv;
    }

    public static String getGameGoldBalance() {
        return goldBalance;
    }

    public static String getRoleCreateTime() {
        return roleCreateTime;
    }
}
