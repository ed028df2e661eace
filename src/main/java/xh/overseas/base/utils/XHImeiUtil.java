/*
 * Reads hardware ids from the telephony service, turning a null id or any exception, such as a
 * missing-permission SecurityException, into an empty string.
 */
package xh.overseas.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device ids; "" where the device gives none or refuses them.
 */
public class XHImeiUtil {

    /**
     * Slot index 0 is the first SIM slot, and getImei2 asks for slot 1; in either case the caller
     * never gets null.
     */
    public static String getImei1(Context context) {
        try {
            return nonNull(telephony(context).getImei(0));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei2(Context context) {
        try {
            return nonNull(telephony(context).getImei(1));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMeid(Context context) {
        try {
            return nonNull(telephony(context).getMeid());
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String id) {
        return id == null ? "" : id;
    }
}
