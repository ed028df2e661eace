package xh.overseas.sdk.pay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK order of each goods id being bought, kept across restarts until the purchase is
 * consumed.
 */
public class XHPayConsole {
    private static final String FILE_NAME = "xh_pay_order";
    private static XHPayConsole mInstance;
    private SharedPreferences mPreferences;

    public static XHPayConsole getInstance() {
        if (mInstance == null) {
            mInstance = new XHPayConsole();
        }
        return mInstance;
    }

    public void init(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void save(String sku, String order) {
        mPreferences.edit().putString(sku, order).apply();
    }

    /**
     * "" when no order is kept for the sku.
     */
    public String getOrder(String sku) {
        return mPreferences.getString(sku, "");
    }

    public void clear(String sku) {
        mPreferences.edit().remove(sku).apply();
    }

    public void clearAll() {
        mPreferences.edit().clear().apply();
    }
}
