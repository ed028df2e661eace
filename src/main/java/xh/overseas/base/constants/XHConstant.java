/*
 * String constants shared across the SDK: result names for login, pay, logout, exit and init, the
 * JSON keys under which XHHttpClient sends common app and device fields and reads the server's
 * reply, and server endpoint paths. The paths carry no host; the host is kept apart in URL_HOST.
 * Many fields are not final, so they can be reassigned at run time.
 */
package xh.overseas.base.constants;

public class XHConstant {
    /**
     * Result names come in success and failure pairs, except exit, which has only EXIT_SUCCESS
     * here.
     */
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public static final String LOGIN_FAIL = "LOGIN_FAIL";
    public static final String PAY_SUCCESS = "PAY_SUCCESS";
    public static final String PAY_FAIL = "PAY_FAIL";
    public static final String LOGOUT_SUCCESS = "LOGOUT_SUCCESS";
    public static final String LOGOUT_FAIL = "LOGOUT_FAIL";
    public static final String EXIT_SUCCESS = "EXIT_SUCCESS";
    public static final String INIT_SUCCESS = "INIT_SUCCESS";
    public static final String INIT_FAIL = "INIT_FAIL";

    /**
     * SIGN and XH_SIGN hold the same value. XHHttpClient.getParams writes the signature under the
     * literal "sign", so changing either constant alone does not change the key that is sent.
     */
    public static final String SIGN = "sign";

    /**
     * These values are the exact keys of the request JSON body. Renaming one changes what the
     * server receives. Not every key here is written by getParams: device_num, uuid, mac, sign_md5
     * and screen_type are not used there.
     */
    public static final String XH_PACKAGE_NAME = "package_name";
    public static final String XH_PACKAGE_ID = "package_id";
    public static final String XH_CHANNEL = "channel";
    public static final String XH_CHANNEL_FLAG = "channel_flag";
    public static final String XH_GAME_ID = "game_id";
    public static final String XH_SDK_VERSION = "sdk_version";
    public static final String XH_DEVICE_NUM = "device_num";
    public static final String XH_DEVICE_TYPE = "device_type";
    public static final String XH_IMEI = "imei";
    public static final String XH_IMEI2 = "imei2";
    public static final String XH_MEID = "meid";
    public static final String XH_OAID = "oaid";
    public static final String XH_UUID = "uuid";
    public static final String XH_MAC = "mac";
    public static final String XH_ANDROID_ID = "android_id";

    public static final String XH_DEVICE_OS = "device_os";
    public static final String XH_DEVICE_SYSTEM = "device_system";
    public static final String XH_DEVICE_FACTORY = "device_factory";
    public static final String XH_DEVICE_SCREEN = "device_screen";
    public static final String XH_VERSION_CODE = "app_version_code";
    public static final String XH_VERSION_NAME = "app_version_name";

    public static final String XH_LANGUAGE = "language";
    public static final String XH_NETWORK = "net_work";
    public static final String XH_TIME = "time";
    public static final String XH_SIGN = "sign";
    public static final String XH_SIGN_MD5 = "sign_md5";

    public static final String XH_AREA_TAG = "area_tag";
    public static final String XH_SPAN_ID = "span_id";
    public static final String XH_REQUEST_ID = "request_id";
    /**
     * XHHttpClient.post reads these from each response: code 0 means success, and any other code
     * sends msg to the error callback.
     */
    public static final String XH_CODE = "code";
    public static final String XH_MSG = "msg";
    public static final String XH_SCREEN_TYPE = "screen_type";

    /**
     * Not final, so the host can be replaced at run time. The endpoint paths below hold only the
     * part after the host.
     */
    public static String URL_HOST = "https://sdk-url-host";

    /**
     * Of the endpoint paths, only URL_OTHER_LOGIN and URL_OTHER_LOGIN_PARAMS are final; every
     * other path can be reassigned.
     */
    public static String URL_API_LANG_ANDROID = "/api/lang/android";
    public static final String URL_OTHER_LOGIN = "/api/user/sns_login";
    public static final String URL_OTHER_LOGIN_PARAMS = "/api/user/sns_login_params";
    public static String URL_CALLBACK_GOOGLE = "/api/pay/callback_google";
    public static String URL_ACCOUNT_CANCEL = "/api/user/account_cancel";
    public static String URL_USER_CENTER = "/api/user/ucenter";
    public static String URL_GUEST = "/api/user/login_guest";
    public static String URL_LOGIN_AUTO = "/api/user/auto_login";
    public static String URL_PASSWORD_FIND = "/api/user/found";
    public static String URL_CREATE_ORDER = "/api/pay/create";
    public static String URL_UNBIND_OTHER_ACCOUNT = "/api/unbind/sns";
    public static String URL_BIND_OTHER_ACCOUNT = "/api/bind/sns";
    public static String URL_EMAIL_LOGIN = "/api/user/login";
    public static String URL_EMAIL_REGISTER = "/api/user/reg";
    public static String URL_PASSWORD_RESET = "/api/user/mod_password";
    public static String URL_EMAIL_CODE = "/api/email/code";
    public static String URL_EMAIL_BIND = "/api/bind/email";
    public static String URL_GAME_INFO = "/api/game/info";
    public static String URL_ORDERS_CLIENT_CALLBACK = "/api/pay/orders_call_client";
    /**
     * These two end with "game_id=", so a game id appended directly after them completes the query
     * string.
     */
    public static String URL_AGREE_USER = "/article/yhxy?game_id=";
    public static String URL_AGREE_PRIVACY = "/article/yszc?game_id=";
}
