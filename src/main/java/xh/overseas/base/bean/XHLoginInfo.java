/*
 * Carries one login reply: account identity and token, bind and notice prompt flags, update flags
 * with a link and text, and the signed channel fields that JHChannelSdk copies into JHLoginInfo
 * for the game. Email and the linked-account list are the only settable fields, so code can amend
 * them after the reply is read. XHSaveDataUtils stores and restores the whole bean as JSON.
 */
package xh.overseas.base.bean;

import java.util.List;

/**
 * Login reply. The same bean reads the reply's "out" object, which carries the fields handed to
 * the game (channel, channel_flag, channel_openid, time, sign).
 */
public class XHLoginInfo {
    private String user_id, token, account, email, is_reg;
    private List<Integer> sns_list;
    private String is_open_bind_win, open_bind_win_msg, is_open_win, win_msg;
    /**
     * Unlike the prompt switches above, which are strings, the update flags are booleans, and they
     * stay false when the reply leaves them out.
     */
    private boolean is_update, is_force_update;
    private String skip_url, show_content;
    /**
     * JHChannelSdk passes these five on unchanged, together with user_id and token.
     */
    private String channel, channel_flag, channel_openid, time, sign;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIs_reg() {
        return is_reg;
    }

    public List<Integer> getSns_list() {
        return sns_list;
    }

    public void setSns_list(List<Integer> sns_list) {
        this.sns_list = sns_list;
    }

    public String getIs_open_bind_win() {
        return is_open_bind_win;
    }

    public String getOpen_bind_win_msg() {
        return open_bind_win_msg;
    }

    public String getIs_open_win() {
        return is_open_win;
    }

    public String getWin_msg() {
        return win_msg;
    }

    public boolean getIs_update() {
        return is_update;
    }

    public boolean getIs_force_update() {
        return is_force_update;
    }

    public String getSkip_url() {
        return skip_url;
    }

    public String getShow_content() {
        return show_content;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannel_flag() {
        return channel_flag;
    }

    public String getChannel_openid() {
        return channel_openid;
    }

    public String getTime() {
        return time;
    }

    public String getSign() {
        return sign;
    }
}
