package xh.overseas.base.bean;

import java.util.UUID;

import xh.overseas.jh.base.constants.JHConstants;

/**
 * Shared SDK state. The device, app and account fields are JHConstants' own, so both layers read
 * and write the same values; only the switches and tags below are XH's alone.
 */
public class XHBean extends JHConstants {
    //游戏配置开关
    public static boolean isShowFloat, isSendRegCode, isAutoGuestLogin;

    //设备地区
    public static String areaTag;

    // One id for every request of this process, so the server can group them.
    public static String SPAN_ID = UUID.randomUUID().toString().replace("-", "");
}
