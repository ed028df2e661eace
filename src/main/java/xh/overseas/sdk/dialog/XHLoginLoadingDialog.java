package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.sdk.XHSDK;
import xh.overseas.sdk.user.XHUserConsole;

/**
 * Shows the account being logged in for a moment, then hands the login reply to
 * XHSDK.loginCallBack. Its switch link instead drops the session (a logout if the game already has
 * the login) and opens the login dialog.
 */
public class XHLoginLoadingDialog extends BaseDialog {
    private static final long SHOW_MS = 2000;
    private final String mData;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoginTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
            XHSDK.getInstance().loginCallBack(mData, mActivity);
        }
    };

    public XHLoginLoadingDialog(String data, Activity activity) {
        super(activity);
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XHRESFinder.getId(mActivity, "layout", "xh_dialog_login_loading_layout"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        XHLoginInfo loginInfo = new Gson().fromJson(mData, XHLoginInfo.class);
        String name = TextUtils.isEmpty(loginInfo.getEmail()) ? loginInfo.getAccount() : loginInfo.getEmail();
        ((TextView) findViewByIdName("xh_dialog_login_loading_layout_email_tv")).setText(name);
        setTextViewText("xh_dialog_login_loading_layout_content_tv", "logging_in");
        setTextViewText("xh_dialog_login_loading_layout_switch_tv", "switch_account");
        findViewByIdName("xh_dialog_login_loading_layout_switch_tv").setOnClickListener(v -> {
            mHandler.removeCallbacks(mLoginTask);
            dismiss();
            // Within the 3 s guard the game already has this login (a dialog login delivers it
            // before this shows), so it is logged out; a stored session not yet delivered is not.
            if (XHSDK.getInstance().isInLoginCallBackWindow()) {
                XHSDK.getInstance().logout(mActivity);
            } else {
                XHUserConsole.getInstance().logout();
                XHUserConsole.getInstance().setIsSwitchAccount("true");
            }
            new XHLoginDialog(mActivity).show();
        });
    }

    @Override
    public void show() {
        super.show();
        mHandler.postDelayed(mLoginTask, SHOW_MS);
    }
}
