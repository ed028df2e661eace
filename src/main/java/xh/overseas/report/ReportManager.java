/*
 * Fans one event out to three reporters in turn: AppsFlyer directly, Facebook app events when a
 * logger has been set, and Firebase through a FirebaseReportTask queued in order on
 * XhThreadManager. Each queued task stays in mTasks until success(task) removes it, and success
 * then logs how many remain.
 */
package xh.overseas.report;

import android.app.Activity;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import xh.overseas.jh.base.utils.JHDebugUtils;
import xh.overseas.report.task.BaseTask;
import xh.overseas.sdk.utils.XhThreadManager;

/**
 * Sends each game event to AppsFlyer, Facebook app events and Firebase.
 */
public class ReportManager {
    private static ReportManager mInstance;
    private AppEventsLogger mLogger;
    // Firebase reports sent and not yet done
    private final Set<BaseTask> mTasks = Collections.synchronizedSet(new HashSet<>());

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (mInstance == null) {
            mInstance = new ReportManager();
        }
        return mInstance;
    }

    public void setLogger(AppEventsLogger logger) {
        mLogger = logger;
    }

    public void report(Activity activity, String eventName, HashMap<String, Object> values) {
        AppsFlyerLib.getInstance().logEvent(activity, eventName, values);
        // The Facebook logger exists only after JHSDK.onCreate.
        if (mLogger != null) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                // Facebook gets every value as text via String.valueOf, e.g. 3 becomes "3" and a
                // null value becomes "null".
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            mLogger.logEvent(eventName, bundle);
        }
        FirebaseReportTask task = new FirebaseReportTask().setActivity(activity).setEventName(eventName).setValues(values);
        // Added before queuing, so a task that finishes at once still finds itself in the set when
        // it calls success.
        mTasks.add(task);
        XhThreadManager.getInstance().executeOrderTask(task);
    }

    public void success(BaseTask task) {
        mTasks.remove(task);
        JHDebugUtils.i("上报完成,剩余:" + mTasks.size());
    }
}
