/*
 * Gathers device and app facts as strings: version code and name, model, OS release, brand, screen
 * size, network type, signing-certificate MD5, Android ID and a timestamp in seconds. Package and
 * network lookups fall back to an empty string instead of throwing. The shared getPackageInfo
 * helper returns null when the package is not found. The class also holds a text-field filter that
 * strips whitespace from input.
 */
package xh.overseas.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.widget.EditText;

import java.security.MessageDigest;

/**
 * Device and app facts sent with every request.
 */
public class XHUtil {

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        // A missing package gives "" rather than a number; otherwise the long version code is sent
        // as decimal text.
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? "" : info.versionName;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Width*height in pixels, e.g. "1080*2340".
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * "wifi", "mobile", or "" without a connection.
     */
    public static String isWifiOrMobile(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or a null active network both lead to the empty result below.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * MD5 of the app's signing certificate in hex, "" when there is none.
     */
    public static String getSignMd5Str(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            Signature signature = info.signatures[0];
            StringBuilder hex = new StringBuilder();
            // Only the first signature is hashed. Each of the 16 digest bytes becomes two
            // lowercase hex digits, so the result is 32 characters; for example, byte -1 becomes
            // "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(signature.toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Unix time in seconds.
     */
    public static String getTimeStamp() {
        // Integer division drops the milliseconds, e.g. 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Keeps spaces and line breaks out of the field.
     */
    public static void filterEditText(EditText editText) {
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // Returning null keeps the typed text unchanged; otherwise the stripped text replaces
            // it, e.g. pasting "a b" inserts "ab".
            String text = source.subSequence(start, end).toString();
            String kept = text.replaceAll("\\s", "");
            return kept.equals(text) ? null : kept;
        }});
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
