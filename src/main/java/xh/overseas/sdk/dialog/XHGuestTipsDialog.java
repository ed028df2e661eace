/*
 * Full-screen, non-cancelable prompt for a guest account that shows the message given to
 * setBindMsg and three buttons sharing one handler. Every tap dismisses the prompt first. The bind
 * choice then opens XHEmailBindDialog, and the ignore choice records the "isIngore" flag through
 * XHSaveDataUtils.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.base.utils.XHSaveDataUtils;

/**
 * Asks a guest to bind an email: bind opens the email bind dialog, continue closes, ignore closes
 * and stops asking ("isIngore").
 */
public class XHGuestTipsDialog extends BaseDialog implements View.OnClickListener {
    private View bindBtn, continueBtn, ignoreBtn;
    private String bindMsg;

    public XHGuestTipsDialog(Activity activity) {
        super(activity);
    }

    /**
     * Must be called before show, because onCreate copies the message into the view only once.
     */
    public void setBindMsg(String bindMsg) {
        this.bindMsg = bindMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XHRESFinder.getId(mActivity, "layout", "xh_dialog_guest_tips_layout"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setTextViewText("xh_dialog_guest_tips_layout_title_tv", "hint");
        setTextViewText("xh_dialog_guest_tips_layout_guest_bind_btn", "to_bind");
        setTextViewText("xh_dialog_guest_tips_layout_guest_continue_btn", "continue_tips");
        setTextViewText("xh_dialog_guest_tips_layout_ignore_btn", "ignore");
        setTextViewText("xh_dialog_guest_tips_layout_ignore_tips_tv", "email_bind_warn_tip");
        ((TextView) findViewByIdName("xh_dialog_guest_tips_layout_guest_msg_tv")).setText(bindMsg);
        bindBtn = findViewByIdName("xh_dialog_guest_tips_layout_guest_bind_btn");
        continueBtn = findViewByIdName("xh_dialog_guest_tips_layout_guest_continue_btn");
        ignoreBtn = findViewByIdName("xh_dialog_guest_tips_layout_ignore_btn");
        bindBtn.setOnClickListener(this);
        continueBtn.setOnClickListener(this);
        ignoreBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissed before acting, so the bind dialog opens on its own and the continue button
        // needs no branch.
        dismiss();
        if (view == bindBtn) {
            // The bind dialog gets an empty close callback, so nothing happens here after it
            // closes, whether the bind worked or not.
            new XHEmailBindDialog(mActivity, () -> {
            }).show();
        } else if (view == ignoreBtn) {
            // The flag is stored as a boolean under the key spelled "isIngore", and any reader
            // must use the same spelling.
            XHSaveDataUtils.getInstance().saveData("isIngore", true);
        }
    }
}
