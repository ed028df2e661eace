/*
 * Starts the Google Play in-app review flow from an activity and reports its end through a
 * JHGoogleScoreCallback. getInstance lazily creates one shared instance. goScore first requests a
 * ReviewInfo and launches the review flow with it only when that request succeeds.
 */
package xh.overseas.jh.share;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.jh.callback.JHGoogleScoreCallback;

public class JHGoogleScore {

    private static JHGoogleScore mInstance;

    private JHGoogleScore() {
    }

    public static JHGoogleScore getInstance() {
        if (mInstance == null) {
            mInstance = new JHGoogleScore();
        }
        return mInstance;
    }

    public void goScore(Activity activity, JHGoogleScoreCallback callback) {
        // The review manager is created and both tasks are started on the UI thread, and their
        // completion listeners run there as well.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReviewManager manager = ReviewManagerFactory.create(activity);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();

                        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                        // Play does not report whether the user actually rated, so success here
                        // means only that the flow finished.
                        flow.addOnCompleteListener(flowTask -> {
                            if (flowTask.isSuccessful()) {
                                XHDebugUtils.i("谷歌商店评分成功");
                                callback.success();
                            } else {
                                // A flow task that finished without success is still reported as
                                // success.
                                if (flowTask.isComplete()) {
                                    XHDebugUtils.i("谷歌商店评分完成");
                                    callback.success();
                                } else {
                                    callback.error(-1,"谷歌商店评分失败:"+flowTask.getException().toString());
                                }
                            }
                        });

                    } else {
                        // If no ReviewInfo could be obtained, the flow is not launched, and error
                        // receives code -1 with the exception text.
                        callback.error(-1,"谷歌商店评分失败:"+task.getException().toString());
                    }
                });
            }
        });
    }
}
