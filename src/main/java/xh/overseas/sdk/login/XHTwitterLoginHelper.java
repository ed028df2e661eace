/*
 * Runs a Twitter OAuth flow for either login or account binding. getOauthToken asks the SDK server
 * for a request token, builds the Twitter authorize URL and shows it in a full-screen WebView
 * dialog on the UI thread. When the WebView is redirected to a URL carrying an oauth_token equal
 * to the stored request token and an oauth_verifier, a background task exchanges them at Twitter's
 * access_token endpoint. The resulting token, secret and user id go either to XHBindConsole or to
 * XHLoginModel.otherLogin. The singleton holds the callback, the mode, the request token and a
 * success flag as shared state, so each login or bind call overwrites the previous one's.
 */
package xh.overseas.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.http.XHHttpClient;
import xh.overseas.base.http.XhHttpUtils;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.sdk.http.XHLoginModel;
import xh.overseas.sdk.user.XHBindConsole;
import xh.overseas.sdk.utils.XhThreadManager;

public class XHTwitterLoginHelper {

    /**
     * Chooses bindAccount over otherLogin once the access token has been obtained; set by login
     * and bind before the flow starts.
     */
    private boolean isBind = false;

    private XHHttpCallback mXHHttpCallback;

    /**
     * Becomes true once a matching verifier has been accepted, so the dialog's dismiss listener
     * reports cancellation only before that point.
     */
    private boolean isTwitterAuthSuccess;

    /**
     * Written in the server callback and read in the WebView callback, which may run on different
     * threads; volatile makes the write visible to the reader.
     */
    private volatile String mRequestToken;

    private XHTwitterLoginHelper() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, with thread safety from
     * class initialization.
     */
    private static class InnerHolder {
        private static XHTwitterLoginHelper sInstance = new XHTwitterLoginHelper();
    }

    public static XHTwitterLoginHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void login(Activity activity, XHHttpCallback callback) {
        mXHHttpCallback = callback;
        isBind = false;
        getOauthToken(activity, callback);
    }

    public void bind(Activity activity, XHHttpCallback callback) {
        mXHHttpCallback = callback;
        isBind = true;
        getOauthToken(activity, callback);
    }

    /**
     * Resets both flags before each attempt so a token or success state from an earlier attempt
     * cannot match or suppress the new dialog's outcome.
     */
    private void getOauthToken(Activity activity, XHHttpCallback callback) {
        isTwitterAuthSuccess = false;
        mRequestToken = null;
        HashMap<String, Object> map = new HashMap<>();
        map.put("game_id", XHBean.game_id);
        map.put("sns_type", "605");
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_OTHER_LOGIN_PARAMS, map, new XHHttpCallback() {
            @Override
            public void success(String data) {
                XHDebugUtils.d(XHConstant.URL_OTHER_LOGIN_PARAMS + " : " + data);
                StringBuilder sBuilder = new StringBuilder();
                sBuilder.append("https://api.twitter.com/oauth/authorize?");
                try {
                    JSONObject dataObj = new JSONObject(data);
                    // optString yields an empty string when the key is missing. An empty
                    // mRequestToken then makes the check in shouldOverrideUrlLoading reject every
                    // callback URL.
                    mRequestToken = dataObj.optString("oauth_token");
                    sBuilder.append("oauth_token=").append(Uri.encode(dataObj.optString("oauth_token")))
                            .append("&oauth_token_secret=").append(Uri.encode(dataObj.optString("oauth_token_secret")))
                            .append("&oauth_callback_confirmed=").append(Uri.encode(dataObj.optString("oauth_callback_confirmed")));
                } catch (JSONException e) {
                    XHDebugUtils.e("XHTwitterLoginHelper json error : " + e.getMessage());
                    // Unparseable server data ends the flow here, before any dialog is shown.
                    mXHHttpCallback.error("12502");
                    return;
                }
                final String authorizationUrl = sBuilder.toString();
                XHDebugUtils.d("authorizationUrl : " + authorizationUrl);
                // The dialog is built and shown via runOnUiThread because this HTTP callback may
                // not be on the UI thread.
                XhThreadManager.getInstance().runOnUiThread(() -> {
                    XhTwitterWebViewDialog dialog = new XhTwitterWebViewDialog(activity, authorizationUrl);
                    dialog.show();
                    // Closing the dialog before authorization finished counts as cancellation
                    dialog.setOnDismissListener(dialogInterface -> {
                        if (!isTwitterAuthSuccess) {
                            mXHHttpCallback.error("12501");
                        }
                    });
                });
            }

            @Override
            public void error(String error) {
                // A failed token request is passed through unchanged and no dialog is shown.
                callback.error(error);
            }
        });
    }

    /**
     * A non-static inner class, so it reads and writes the singleton's isBind, mRequestToken,
     * isTwitterAuthSuccess and mXHHttpCallback directly.
     */
    private class XhTwitterWebViewDialog extends Dialog {

        private ImageView imageView;
        private WebView mWebView;
        private Activity activity;
        private String url;

        public XhTwitterWebViewDialog(Activity activity, String url) {
            super(activity, XHRESFinder.getId(activity, "style", "xh_dialog_style"));
            this.activity = activity;
            this.url = url;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(XHRESFinder.getId(activity, "layout", "xh_dialog_webview_layout"));
            // Makes the dialog window fill the screen.
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mWebView = findViewById(XHRESFinder.getId(activity, "id", "xh_web_view"));
            imageView = findViewById(XHRESFinder.getId(activity, "id", "xh_web_close_iv"));
            // The close button dismisses the dialog, which fires the dismiss listener and reports
            // cancellation if authorization has not yet succeeded.
            imageView.setOnClickListener(v -> {
                if (isShowing()) {
                    dismiss();
                }
            });
            // The authorize page loads with JavaScript and DOM storage enabled, caching off, and
            // zoom and scrollbars disabled.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setSupportZoom(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.getSettings().setTextZoom(100);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                    super.onConsoleMessage(message, lineNumber, sourceID);
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                    XHDebugUtils.d("Twitter  WebViewClient : " + url);

                    // The OAuth callback carries the verifier, which is exchanged for an access token
                    if (url.contains("oauth_token") && url.contains("oauth_verifier")) {
                        try {
                            URL orgUrl = new URL(url);
                            String query = orgUrl.getQuery();
                            Map<String, String> map = getQueryParams(query);
                            XHDebugUtils.i("map : " + map);
                            String oauth_verifier = map.get("oauth_verifier");
                            String oauth_token = map.get("oauth_token");
                            String requestToken = mRequestToken;
                            // Only a redirect for this attempt's token goes on to the exchange;
                            // anything else is simply loaded. For example, if the server sent no
                            // oauth_token, requestToken is empty and the callback is treated as an
                            // ordinary page.
                            if (TextUtils.isEmpty(oauth_token) || TextUtils.isEmpty(oauth_verifier)
                                    || TextUtils.isEmpty(requestToken) || !requestToken.equals(oauth_token)) {
                                webview.loadUrl(url);
                                return true;
                            }
                            // Set before the exchange, so the dismiss at success does not report
                            // cancellation; a failed exchange reports through the error branch
                            // below instead.
                            isTwitterAuthSuccess = true;
                            String para = "oauth_token=" + Uri.encode(oauth_token) + "&oauth_verifier=" + Uri.encode(oauth_verifier);
                            // The POST runs as a background ordered task because WebViewClient
                            // callbacks run on the UI thread.
                            XhThreadManager.getInstance().executeOrderTask(() -> {
                                String httpUrlConnectionResult = XhHttpUtils.requestPost("https://api.twitter.com/oauth/access_token", para);
                                // The access_token response is form-encoded, e.g.
                                // "oauth_token=a&oauth_token_secret=b&user_id=c", and is parsed
                                // with the same helper as the query string.
                                Map<String, String> resMap = getQueryParams(httpUrlConnectionResult);
                                // All three keys are needed. An empty map, such as from a null
                                // response, falls to the error branch.
                                if (resMap.containsKey("oauth_token_secret") && resMap.containsKey("oauth_token") && resMap.containsKey("user_id")) {
                                    // Dismissal must happen on the UI thread; because
                                    // isTwitterAuthSuccess is already true, no cancellation is
                                    // reported.
                                    XhThreadManager.getInstance().runOnUiThread(() -> {
                                        if (isShowing()) {
                                            dismiss();
                                        }
                                    });
                                    String oauth_token_secret = resMap.get("oauth_token_secret");
                                    String access_token = resMap.get("oauth_token");
                                    String uid = resMap.get("user_id");

                                    if (isBind) {
                                        XHDebugUtils.i("twitter start bind...");
                                        // The token secret is passed as the fourth argument in
                                        // both branches; otherLogin sends it as "extend".
                                        XHBindConsole.getInstance().bindAccount(uid,access_token,605,oauth_token_secret,mXHHttpCallback);
                                    }else{
                                        XHDebugUtils.i("twitter start login...");
                                        XHLoginModel loginModel = new XHLoginModel();
                                        loginModel.otherLogin(605, uid, access_token, oauth_token_secret, mXHHttpCallback);
                                    }
                                } else {
                                    mXHHttpCallback.error("获取twitter access_token  fail");
                                }
                                XHDebugUtils.i("response : " + httpUrlConnectionResult);
                            });

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                    // Also reached after the exchange has started, so the callback URL is still
                    // loaded while the task runs.
                    webview.loadUrl(url);
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest request) {
                    // The request-based overload used on newer Android versions delegates to the
                    // string version so both paths share one check.
                    return shouldOverrideUrlLoading(webview, request.getUrl().toString());
                }

                // Splits on "&" and then "=", keeping only pairs that split into exactly two
                // parts. For example, "a=1&b=&c=x=y" yields only {a=1}, because "b=" splits to one
                // part and "c=x=y" to three. Keys and values are URL-decoded as UTF-8, so "x%2By"
                // becomes "x+y". A null input throws inside the try and an empty map is returned.
                private Map<String, String> getQueryParams(String url) {
                    Map<String, String> map = new HashMap<>();
                    try {
                        String[] params = url.split("&");
                        for (String pair : params) {
                            String[] keyValue = pair.split("=");
                            if (keyValue.length == 2) {
                                String key = URLDecoder.decode(keyValue[0], "UTF-8");
                                String value = URLDecoder.decode(keyValue[1], "UTF-8");
                                map.put(key, value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return map;
                }
            });
            // With a null or empty URL the dialog opens blank and only closing it ends the flow.
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
        }
    }
}
