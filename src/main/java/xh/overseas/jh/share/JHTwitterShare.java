/*
 * Opens a share URL by sending a view intent from the given activity, so whichever installed app
 * handles the link shows it; the holder class creates the single instance on the first getInstance
 * call.
 */
package xh.overseas.jh.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import xh.overseas.jh.base.utils.JHDebugUtils;

public class JHTwitterShare {

    private JHTwitterShare() {

    }

    public static JHTwitterShare getInstance() {
        return InnerHolder.sInstance;
    }

    public void share(Activity activity, String url) {
        JHDebugUtils.i("twitter分享:"+url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app can handle the URI, startActivity throws ActivityNotFoundException
        // to the caller.
        activity.startActivity(intent);
    }

    private static class InnerHolder {
        private final static JHTwitterShare sInstance = new JHTwitterShare();
    }
}
