/*
 * Full-screen, non-cancelable form that mails a verification code to the typed address and then
 * binds that address with the code and a password. sendCode disables the send button behind a
 * 60-second countdown and restores it early if the request fails. submit checks that all three
 * fields are filled, locks the submit button and calls XHEmailConsole.bindEmail. A successful bind
 * stores the email on XHUserConsole before closing, and the overridden dismiss stops any running
 * countdown before handing control to the caller's XHDialogCallBack.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import xh.overseas.base.bean.XHEmailData;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.sdk.callback.XHDialogCallBack;
import xh.overseas.sdk.user.XHEmailConsole;
import xh.overseas.sdk.user.XHUserConsole;

/**
 * Binds an email, with a mailed code and a password, to the logged-in account. The callback runs
 * whenever the dialog is dismissed, bound or not.
 */
public class XHEmailBindDialog extends BaseDialog implements View.OnClickListener {
    private final XHDialogCallBack mCallBack;
    private EditText emailEt, codeEt, passwordEt;
    private Button sendBtn, submitBtn;
    private View closeIv;
    private CountDownTimer mCountDown;

    public XHEmailBindDialog(Activity activity, XHDialogCallBack callBack) {
        super(activity);
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XHRESFinder.getId(mActivity, "layout", "xh_dialog_email_bind_layout"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With the back key disabled, the close icon is the user's own way out.
        setCancelable(false);
        emailEt = findViewByIdName("xh_dialog_email_bind_layout_bind_email_et");
        codeEt = findViewByIdName("xh_dialog_email_bind_layout_bind_code_et");
        passwordEt = findViewByIdName("xh_dialog_email_bind_layout_bind_password_et");
        sendBtn = findViewByIdName("xh_dialog_email_bind_layout_bind_send_btn");
        submitBtn = findViewByIdName("xh_dialog_email_bind_layout_bind_submit_btn");
        closeIv = findViewByIdName("xh_dialog_email_bind_layout_bind_close_iv");
        sendBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        addTextChangedButtonSetTextColor(submitBtn, emailEt, codeEt, passwordEt);
        setTextViewText("xh_dialog_email_bind_layout_title_tv", "bind_mailbox");
        setTextViewText("xh_dialog_email_bind_layout_tips_tv", "email_bind_warn_tip");
        emailEt.setHint(getStringByName("email"));
        codeEt.setHint(getStringByName("verification_code"));
        passwordEt.setHint(getStringByName("bind_password_hint"));
        sendBtn.setText(getStringByName("send"));
        submitBtn.setText(getStringByName("submit"));
    }

    @Override
    public void onClick(View view) {
        if (view == closeIv) {
            dismiss();
        } else if (view == sendBtn) {
            sendCode();
        } else if (view == submitBtn) {
            submit();
        }
    }

    private void sendCode() {
        String email = emailEt.getText().toString();
        // Only emptiness is checked here; the address format is left to the server.
        if (TextUtils.isEmpty(email)) {
            toastByStringName("please_enter_email");
            return;
        }
        // Disabled before the request, so a second tap cannot send again while the countdown runs.
        sendBtn.setEnabled(false);
        // 60秒倒计时，结束后可重新发送
        mCountDown = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by integer division, e.g. 45300 ms shows 45.
                sendBtn.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                sendBtn.setText(getStringByName("send"));
                sendBtn.setEnabled(true);
            }
        }.start();
        XHEmailConsole.sendEmail(email, 2, new XHHttpCallback() {
            @Override
            public void success(String data) {
                XHDebugUtils.i("绑定验证码已发送");
            }

            @Override
            public void error(String msg) {
                // The timer and the button are only touched on the UI thread, since this reply
                // handler is not assumed to run there.
                mActivity.runOnUiThread(() -> {
                    mCountDown.cancel();
                    // cancel() does not fire onFinish, so onFinish is called by hand to restore
                    // the Send text and re-enable the button at once.
                    mCountDown.onFinish();
                });
                toast(msg);
            }
        });
    }

    private void submit() {
        String email = emailEt.getText().toString();
        String code = codeEt.getText().toString();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(email)) {
            toastByStringName("please_enter_email");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toastByStringName("please_enter_code");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toastByStringName("please_enter_password");
            return;
        }
        // Submit stays locked while the bind request is out and is unlocked again only on error.
        lockView(submitBtn, false);
        XHEmailConsole.bindEmail(new XHEmailData(email, password, code), new XHHttpCallback() {
            @Override
            public void success(String data) {
                // The email is stored only after the server accepts the bind.
                XHUserConsole.getInstance().setEmail(email);
                toastByStringName("email_bind_success");
                close();
            }

            @Override
            public void error(String msg) {
                lockView(submitBtn, true);
                toast(msg);
            }
        });
    }

    @Override
    public void dismiss() {
        // Null until the first send; cancelling keeps onTick from writing to the button after the
        // dialog is gone.
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        super.dismiss();
        // Called after super.dismiss(), so the caller sees the dialog already closed.
        mCallBack.close();
    }
}
