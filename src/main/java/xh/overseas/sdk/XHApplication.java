/*
 * Runs at process start. It sets the language helper's context, records the device language and
 * region in XHBean, and then initialises the saved-data store, payment console and Facebook login
 * with the application.
 */
package xh.overseas.sdk;

import android.app.Application;

import java.util.Locale;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.utils.XHSaveDataUtils;
import xh.overseas.sdk.login.XHFacebookLogin;
import xh.overseas.sdk.pay.XHPayConsole;
import xh.overseas.sdk.utils.XHLanguageHelper;

public class XHApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        XHLanguageHelper.getInstance().setDefaultContext(this);
        initLanguage();
        XHSaveDataUtils.getInstance().init(this);
        XHPayConsole.getInstance().init(this);
        XHFacebookLogin.getInstance().application(this);
    }

    private static void initLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Only Chinese keeps the country, so it yields "zh-TW" or "zh-CN". Other languages use the
        // bare code, such as "en".
        if ("zh".equals(language)) {
            XHBean.language = language + "-" + Locale.getDefault().getCountry();
        } else {
            XHBean.language = language;
        }
        // The region is stored separately for every language.
        XHBean.areaTag = Locale.getDefault().getCountry();

    }
}
