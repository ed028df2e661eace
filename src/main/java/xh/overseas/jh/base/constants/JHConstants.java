/*
 * Holds process-wide static state: device, app and session fields assigned at runtime, the fixed
 * JSON key names they are sent under, endpoint paths and role action codes. JHHttpClient.getParams
 * reads the device and app fields at call time and puts them into every request body under the
 * matching XH_ keys. Each field must therefore be set before a request is posted; a field that is
 * still null when a request is built is left out of that body.
 */
package xh.overseas.jh.base.constants;

import java.util.List;

public class JHConstants {


    /**
     * Sent as sdk_version in every request body, so it is also covered by the request signature.
     */
    public static String sdk_version = "1.0.25";

    public static String android_id;

    /**
     * These start as null; getParams strips null, empty and "null" values, so unset fields are
     * left out of both the body and the signature rather than sent empty.
     */
    public static String imei, oaid, imei2, meid, net_work, device_screen;
    public static String device_factory, device_os, device_system;
    public static String game_id;
    public static String channel, channelFlag;
    public static String package_id, package_name;
    public static String email, app_version_code, app_version_name;
    //设备类型
    public static int device_type = 1;

    public static String language, sign_md5, screenType;

    public static String token;

    public static String channel_package,floatIconUrl;


    /**
     * Host only: URL_FIRST_UP and the role paths below start with a slash and carry no host.
     */
    public static String URL_HOST = "https://sdk-url-host";

    //userId
    public static String userId;


    //签名密钥
    public static String appKey = "YOUR_APP_KEY";


    public static boolean isLandscape;
    public static int screenWidth;
    public static int screenHeight;

//首次登录接口
    public static String URL_FIRST_UP = "/api/user/first_up";
    /**
     * The signature goes into the body under this key after signing, so it is never part of its
     * own input; XH_SIGN holds the same text.
     */
    public static final String SIGN = "sign";
    public static final String XH_PACKAGE_NAME = "package_name";
    public static final String XH_PACKAGE_ID = "package_id";
    public static final String XH_CHANNEL = "channel";
    public static final String XH_CHANNEL_FLAG = "channel_flag";
    public static final String XH_GAME_ID = "game_id";
    public static final String XH_LANGUAGE = "language";
    public static final String XH_DEVICE_TYPE = "device_type";
    public static final String XH_IMEI = "imei";
    public static final String XH_OAID = "oaid";
    public static final String XH_IMEI2 = "imei2";
    public static final String XH_MEID = "meid";
    public static final String XH_ANDROID_ID = "android_id";
    public static final String XH_UUID = "uuid";
    public static final String XH_DEVICE_OS = "device_os";
    public static final String XH_DEVICE_SYSTEM = "device_system";
    public static final String XH_SDK_VERSION = "sdk_version";
    public static final String XH_DEVICE_FACTORY = "device_factory";
    public static final String XH_DEVICE_SCREEN = "device_screen";
    public static final String XH_VERSION_CODE = "app_version_code";
    public static final String XH_VERSION_NAME = "app_version_name";
    public static final String XH_NETWORK = "net_work";
    public static final String XH_TIME = "time";
    public static final String XH_SCREEN_TYPE = "screen_type";
    public static final String XH_DEVICE_NUM = "device_num";
    public static final String XH_SIGN_MD5 = "sign_md5";
    public static final String XH_SIGN = "sign";

    //角色创建接口
    public static String URL_ROLE_CREATE = "/api/role/create";
    //角色升级接口
    public static String URL_ROLE_UPDATE = "/api/role/upgrade";

    // 1- 创角 2-登录 3-升级 4-登出
    public static final int XH_ROLE_CREATE = 1;
    public static final int XH_ROLE_LOGIN = 2;
    public static final int XH_ROLE_UPDATE = 3;
    public static final int XH_ROLE_LOGOUT = 4;

    //登录类型
    public static int loginType = 1;

    public static List<Integer> snsList;
}
