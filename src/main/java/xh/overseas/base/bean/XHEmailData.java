package xh.overseas.base.bean;

import java.util.HashMap;

/**
 * Email form: login (email, password) or registration (email, password, code).
 */
public class XHEmailData {
    private final String email, password, code;

    public XHEmailData(String email, String password) {
        this(email, password, null);
    }

    public XHEmailData(String email, String password, String code) {
        this.email = email;
        this.password = password;
        this.code = code;
    }

    /**
     * Request fields; the code is left out when there is none.
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        if (code != null) {
            map.put("code", code);
        }
        return map;
    }
}
