/*
 * Full-screen, non-cancelable form with one email field that calls XHEmailConsole.findPassword. It
 * picks a landscape or portrait layout from XHBean.isLandscape and reads both through the same
 * view id names. The back image and a successful request both go through backToLogin, which swaps
 * this dialog for a fresh XHLoginDialog.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.sdk.user.XHEmailConsole;

/**
 * Asks the server to mail a new password; on success, and on back, the login dialog returns.
 */
public class XHPasswordForgetDialog extends BaseDialog implements View.OnClickListener {
    private EditText emailEt;
    private Button submitBtn;
    private View backImg;

    public XHPasswordForgetDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must hold every view id name looked up below.
        if (XHBean.isLandscape) {
            setContentView(XHRESFinder.getId(mActivity, "layout", "xh_dialog_password_forget_landscape_layout"));
        } else {
            setContentView(XHRESFinder.getId(mActivity, "layout", "xh_dialog_password_forget_portrait_layout"));
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        emailEt = findViewByIdName("xh_dialog_password_forget_layout_forget_email_et");
        submitBtn = findViewByIdName("xh_dialog_password_forget_layout_forget_submit_btn");
        backImg = findViewByIdName("xh_dialog_password_forget_layout_forget_back_img");
        submitBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        setTextViewText("xh_dialog_password_forget_layout_title_tv", "retrieve_password");
        setTextViewText("xh_dialog_password_forget_layout_tips_tv", "please_enter_email");
        emailEt.setHint(getStringByName("email"));
        submitBtn.setText(getStringByName("confirm_sending"));
    }

    @Override
    public void onClick(View view) {
        // Back ignores any typed email and returns to login at once.
        if (view == backImg) {
            backToLogin();
            return;
        }
        String email = emailEt.getText().toString();
        // Only emptiness is checked; the address format is left to the server.
        if (TextUtils.isEmpty(email)) {
            toastByStringName("please_enter_email");
            return;
        }
        // Locked while the request is out and unlocked only on error, since success leaves this
        // dialog.
        lockView(submitBtn, false);
        XHEmailConsole.findPassword(email, new XHHttpCallback() {
            @Override
            public void success(String data) {
                toastByStringName("forget_password_success");
                // Moved to the UI thread because backToLogin dismisses this dialog and shows
                // another.
                mActivity.runOnUiThread(() -> backToLogin());
            }

            @Override
            public void error(String msg) {
                lockView(submitBtn, true);
                toast(msg);
            }
        });
    }

    private void backToLogin() {
        // Dismissed before the login dialog is built, so the two are never shown at once.
        dismiss();
        new XHLoginDialog(mActivity).show();
    }
}
