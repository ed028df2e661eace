/*
 * Sends one analytics event through Firebase Analytics as a chainable task. Callers set the event
 * name, values and activity, and then run executes it. run copies each value into a Bundle as a
 * string, prefixes the name with "ga4f_", logs the event against the activity and reports success
 * to ReportManager.
 */
package xh.overseas.report;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import xh.overseas.jh.base.utils.JHDebugUtils;
import xh.overseas.report.task.BaseTask;

public class FirebaseReportTask extends BaseTask {
    private String eventName;
    private HashMap<String, Object> values;
    private Activity activity;

    @Override
    public void run() {
        JHDebugUtils.i("FirebaseReportTask");
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // String.valueOf turns numbers into text such as "3" and null values into "null". A
            // null map itself would throw here.
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // This rewrites the field, so getEventName returns the prefixed name after run, and a
        // second run would add the prefix again.
        eventName = "ga4f_" + eventName;
        FirebaseAnalytics.getInstance(activity).logEvent(eventName, bundle);
        ReportManager.getInstance().success(this);
    }

    public String getEventName() {
        return eventName;
    }

    public FirebaseReportTask setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public HashMap<String, Object> getValues() {
        return values;
    }

    public FirebaseReportTask setValues(HashMap<String, Object> values) {
        this.values = values;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public FirebaseReportTask setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
}
