// Stand-in for the AppsFlyer SDK (com.appsflyer): records what it is given; sends nothing.
package com.appsflyer;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public volatile String devKey;
    /** Event name -> the last values logged with it (a copy). */
    public final Map<String, Map<String, Object>> events = Collections.synchronizedMap(new LinkedHashMap<>());

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void enableTCFDataCollection(boolean enable) {
    }

    public void start(Context context) {
    }

    public void setCustomerUserId(String id) {
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        events.put(eventName, values == null ? null : new HashMap<>(values));
    }
}
