/*
 * Read-only holder of the game's configuration switches; only the registration-code switch is
 * turned into a boolean here, and the others come back as stored.
 */
package xh.overseas.base.bean;

import java.util.List;

/**
 * Game switches from /api/game/info. The switches are "1" for on.
 */
public class XHGameInfo {
    private String is_show_float, xfc_icon, is_send_reg_code, is_auto_guest_login, lang_version;
    private List<Integer> sns_list;

    public String getIs_show_float() {
        return is_show_float;
    }

    public List<Integer> getSns_list() {
        return sns_list;
    }

    public String getXfc_icon() {
        return xfc_icon;
    }

    /**
     * A null value or anything other than "1" counts as off.
     */
    public boolean isSendRegCode() {
        return "1".equals(is_send_reg_code);
    }

    public String getIs_auto_guest_login() {
        return is_auto_guest_login;
    }

    public String getLang_version() {
        return lang_version;
    }
}
