/*
 * Shows one floating image button over an activity's content view, pinned to the left edge and
 * vertically centred, and hidden until showBox. One instance is kept per process, bound to the
 * activity that first created it. destroy detaches it, so a later getInstance builds a fresh one
 * for whatever activity is passed then. Clicks go to the most recently set listener, if any.
 */
package xh.overseas.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.floatview.listener.FloatViewListener;

/**
 * The floating button over the game's content. Call its methods on the UI thread.
 */
public class FloatBox {
    private static FloatBox mInstance;
    private final ImageView mBoxView;
    private FloatViewListener mListener;

    private FloatBox(Activity activity) {
        mBoxView = new ImageView(activity);
        mBoxView.setImageResource(XHRESFinder.getId(activity, "drawable", "xh_box"));
        mBoxView.setVisibility(View.GONE);
        mBoxView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mBoxView, params);
    }

    /**
     * The activity argument is used only on first creation; later calls return the existing button
     * even when given a different activity.
     */
    public static FloatBox getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new FloatBox(activity);
        }
        return mInstance;
    }

    public void setFloatViewListener(FloatViewListener listener) {
        mListener = listener;
    }

    public void showBox() {
        mBoxView.setVisibility(View.VISIBLE);
    }

    public void hideBox() {
        mBoxView.setVisibility(View.GONE);
    }

    /**
     * Removes the button from the activity; the next getInstance makes a new one.
     */
    public static void destroy(Activity activity) {
        // Removal goes through the view's current parent rather than the activity passed in, and
        // is skipped if the view is already detached.
        if (mInstance != null) {
            ViewGroup parent = (ViewGroup) mInstance.mBoxView.getParent();
            if (parent != null) {
                parent.removeView(mInstance.mBoxView);
            }
            mInstance = null;
        }
    }
}
