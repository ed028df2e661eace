package xh.overseas.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import xh.overseas.base.bean.XHLoginInfo;

/**
 * Values kept across restarts. init must run first (the Application does it).
 */
public class XHSaveDataUtils {
    private static final String FILE_NAME = "xh_sdk_data";
    private static final String USER_INFO = "user_info";
    private static XHSaveDataUtils mInstance;
    private SharedPreferences mPreferences;

    public static XHSaveDataUtils getInstance() {
        if (mInstance == null) {
            mInstance = new XHSaveDataUtils();
        }
        return mInstance;
    }

    public void init(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveData(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void saveData(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * "" for a key never saved.
     */
    public String readData(String key) {
        return mPreferences.getString(key, "");
    }

    public boolean readBooleanData(String key) {
        return mPreferences.getBoolean(key, false);
    }

    /**
     * null clears the stored user.
     */
    public void saveUserInfo(XHLoginInfo loginInfo) {
        saveData(USER_INFO, loginInfo == null ? "" : new Gson().toJson(loginInfo));
    }

    /**
     * The stored user, or null when none is stored.
     */
    public XHLoginInfo getUserInfo() {
        return new Gson().fromJson(readData(USER_INFO), XHLoginInfo.class);
    }
}
