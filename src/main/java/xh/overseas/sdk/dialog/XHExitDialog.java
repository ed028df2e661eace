/*
 * Full-screen dialog with localized text and two buttons that share one click handler; the game
 * learns of a confirmed quit only through XHSDK's xhResultCallback.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.sdk.XHSDK;

/**
 * Asks before the game quits: confirm reports exitSuccess, cancel only closes.
 */
public class XHExitDialog extends BaseDialog implements View.OnClickListener {
    private View confirmBtn, cancelBtn;

    public XHExitDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XHRESFinder.getId(mActivity, "layout", "xh_dialog_exit_layout"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setTextViewText("xh_dialog_exit_layout_content_tv", "exit_tips");
        setTextViewText("xh_dialog_exit_layout_confirm_btn", "sure");
        setTextViewText("xh_dialog_exit_layout_cancel_btn", "cancel");
        confirmBtn = findViewByIdName("xh_dialog_exit_layout_confirm_btn");
        cancelBtn = findViewByIdName("xh_dialog_exit_layout_cancel_btn");
        // Both buttons share this listener, and onClick tells them apart by reference.
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissed first for either button, so the dialog is already closed when exitSuccess
        // reaches the game.
        dismiss();
        if (view == confirmBtn) {
            // xhResultCallback is read from the XHSDK singleton at click time and must be set by
            // then.
            XHSDK.getInstance().xhResultCallback.exitSuccess();
        }
    }
}
