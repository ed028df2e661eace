// Stand-in for the Facebook SDK (com.facebook.appevents): records the app events it is given.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppEventsLogger {
    /** Event name -> the last params logged with it (a copy). */
    public static final Map<String, Bundle> events = Collections.synchronizedMap(new LinkedHashMap<>());

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.put(eventName, parameters == null ? null : new Bundle(parameters));
    }
}
