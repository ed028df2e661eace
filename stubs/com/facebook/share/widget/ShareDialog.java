// Stand-in for the Facebook SDK (com.facebook.share.widget): sharing starts the device's Facebook
// screen with the link as data; its result Intent ("post_id" or "error") gives the outcome.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    public static final String ACTION_SHARE = "com.facebook.SHARE";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String postId = data == null ? null : data.getStringExtra("post_id");
            String error = data == null ? null : data.getStringExtra("error");
            if (resultCode == Activity.RESULT_OK && postId != null) {
                // The post id is dropped here, unlike the Facebook SDK, whose Sharer.Result
                // carries it.
                callback.onSuccess(new Sharer.Result());
            } else if (error != null) {
                callback.onError(new FacebookException(error));
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent(ACTION_SHARE, content.getContentUrl()), REQUEST_CODE);
    }
}
