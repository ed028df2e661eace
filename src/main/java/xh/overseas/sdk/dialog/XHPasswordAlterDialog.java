/*
 * Full-screen, non-cancelable form with old and new password fields and a submit button; the close
 * image and submit share one click handler. A submit with both fields filled locks the button and
 * calls XHEmailConsole.resetPassword. The reply then either shows a success toast and closes the
 * dialog, or unlocks the button and shows the server message.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.sdk.user.XHEmailConsole;

/**
 * Changes the logged-in account's password: the old one and the new one go to the server.
 */
public class XHPasswordAlterDialog extends BaseDialog implements View.OnClickListener {
    private EditText oldEt, newEt;
    private Button submitBtn;
    private View closeImg;

    public XHPasswordAlterDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XHRESFinder.getId(mActivity, "layout", "xh_dialog_password_alter_layout"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        oldEt = findViewByIdName("xh_dialog_password_alter_layout_password_old_et");
        newEt = findViewByIdName("xh_dialog_password_alter_layout_password_new_et");
        submitBtn = findViewByIdName("xh_dialog_password_alter_layout_passowrd_submit_btn");
        closeImg = findViewByIdName("xh_dialog_password_alter_layout_password_close_img");
        submitBtn.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        addTextChangedButtonSetTextColor(submitBtn, oldEt, newEt);
        setTextViewText("xh_dialog_password_alter_layout_title_tv", "change_password");
        oldEt.setHint(getStringByName("old_password"));
        newEt.setHint(getStringByName("new_password"));
        submitBtn.setText(getStringByName("submit"));
    }

    @Override
    public void onClick(View view) {
        if (view == closeImg) {
            dismiss();
            // Only the close image and the submit button have listeners, so anything past this
            // return is a submit.
            return;
        }
        String oldPassword = oldEt.getText().toString();
        String newPassword = newEt.getText().toString();
        // Only emptiness is checked; equal old and new passwords and length rules are left to the
        // server.
        if (TextUtils.isEmpty(oldPassword)) {
            toastByStringName("please_enter_old_password");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            toastByStringName("please_enter_new_password");
            return;
        }
        // Locked so a repeat tap cannot send a second request while one is out.
        lockView(submitBtn, false);
        XHEmailConsole.resetPassword(oldPassword, newPassword, new XHHttpCallback() {
            @Override
            public void success(String data) {
                // The button stays locked on success, since the dialog closes.
                toastByStringName("alter_password_success");
                close();
            }

            @Override
            public void error(String msg) {
                // Unlocked on error so the user can correct the fields and try again.
                lockView(submitBtn, true);
                toast(msg);
            }
        });
    }
}
