/*
 * Sized to fill the window once its layout is set. In the same onCreate pass, the close icon is
 * wired to dismiss and the WebView is given mUrl.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import xh.overseas.base.utils.XHRESFinder;

/**
 * Shows an agreement page in a web view with a close button. Set the URL before show().
 */
public class XHAgreeDialog extends BaseDialog {
    private String mUrl;

    public XHAgreeDialog(Activity activity) {
        super(activity);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XHRESFinder.getId(mActivity, "layout", "xh_dialog_webview_layout"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewByIdName("xh_web_close_iv").setOnClickListener(v -> dismiss());
        WebView webView = findViewByIdName("xh_web_view");
        // The URL is read once in onCreate, which Dialog runs on the first show; a later setUrl
        // does not reload the page.
        webView.loadUrl(mUrl);
    }
}
