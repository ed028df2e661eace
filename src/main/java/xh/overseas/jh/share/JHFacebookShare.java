/*
 * Shares a URL as Facebook link content and turns the share dialog's outcome into
 * JHFacebookShareCallback calls. One lazily made instance owns a single CallbackManager; each
 * share() builds a fresh ShareDialog, registers a callback for that share on the shared manager
 * and shows it. The callback only fires after the host activity passes its onActivityResult
 * through this instance.
 */
package xh.overseas.jh.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import xh.overseas.jh.base.utils.JHDebugUtils;
import xh.overseas.jh.callback.JHFacebookShareCallback;

/**
 * Shares a link through Facebook; the outcome comes back through onActivityResult.
 */
public class JHFacebookShare {
    private static JHFacebookShare mInstance;
    /**
     * Created with the instance and reused by every share, so the single onActivityResult entry
     * point can route whichever dialog finished.
     */
    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

    private JHFacebookShare() {
    }

    public static JHFacebookShare getInstance() {
        if (mInstance == null) {
            mInstance = new JHFacebookShare();
        }
        return mInstance;
    }

    public void share(Activity activity, String url, JHFacebookShareCallback callback) {
        JHDebugUtils.i("facebook分享:" + url);
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                callback.success();
            }

            @Override
            public void onCancel() {
                callback.cancel();
            }

            @Override
            public void onError(FacebookException e) {
                // Facebook errors carry no code here, so -1 is always passed along with the
                // exception's message.
                callback.error(-1, e.getMessage());
            }
        });
        shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
