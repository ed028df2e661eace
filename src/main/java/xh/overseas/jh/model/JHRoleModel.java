/*
 * Reports a role to the server. create and update build the same base parameters, add one
 * timestamp each, and post to their own endpoint under JHConstants.URL_HOST. Results are only
 * logged; nothing is returned or retried.
 */
package xh.overseas.jh.model;

import java.util.HashMap;

import xh.overseas.jh.base.bean.JHRoleInfo;
import xh.overseas.jh.base.constants.JHConstants;
import xh.overseas.jh.base.http.JHHttpCallback;
import xh.overseas.jh.base.http.JHHttpClient;
import xh.overseas.jh.base.utils.JHDebugUtils;

/**
 * Posts the role to the server when it is created or levels up.
 */
public class JHRoleModel {

    public static void create(JHRoleInfo info) {
        HashMap<String, Object> params = toParams(info);
        // Only create sends role_create_time; update sends role_level_time instead.
        params.put("role_create_time", info.getRoleCreateTime());
        post(JHConstants.URL_ROLE_CREATE, params);
    }

    public static void update(JHRoleInfo info) {
        HashMap<String, Object> params = toParams(info);
        params.put("role_level_time", info.getRoleLevelTime());
        post(JHConstants.URL_ROLE_UPDATE, params);
    }

    private static HashMap<String, Object> toParams(JHRoleInfo info) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", info.getUserId());
        params.put("token", info.getToken());
        params.put("role_id", info.getRoleId());
        params.put("role_name", info.getRoleName());
        // Int fields are stored boxed as Integer, so the map mixes String and Integer values; for
        // example, level 35 is put as the number 35, not "35".
        params.put("role_level", info.getRoleLevel());
        params.put("server_id", info.getServerId());
        params.put("server_name", info.getServerName());
        params.put("vip", info.getVip());
        params.put("yuanbao", info.getYuanbao());
        return params;
    }

    private static void post(String path, HashMap<String, Object> params) {
        // The path is appended to the host, and the same path appears in both log lines, so create
        // and update reports can be told apart.
        JHHttpClient.post(JHConstants.URL_HOST + path, params, new JHHttpCallback() {
            @Override
            public void success(String data) {
                JHDebugUtils.i("角色上报成功:" + path);
            }

            @Override
            public void error(String msg) {
                JHDebugUtils.e("角色上报失败:" + path + " " + msg);
            }
        });
    }
}
