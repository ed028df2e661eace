/*
 * Full-screen, non-cancelable confirmation built from localized strings looked up by name. The
 * typed text is compared with the same "destroy_tips" string shown as the field's hint, and the
 * outcome goes to the XHTipsCallback set through setCallBack.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import xh.overseas.base.callback.XHTipsCallback;
import xh.overseas.base.utils.XHRESFinder;

/**
 * Confirms deleting the account: the user types the "destroy_tips" phrase, then left submits and
 * right cancels. The caller closes the dialog.
 */
public class XHDestroyDialog extends BaseDialog implements View.OnClickListener {
    private XHTipsCallback mCallBack;
    private EditText contentEt;
    private View confirmBtn, cancelBtn;

    public XHDestroyDialog(Activity activity) {
        super(activity);
    }

    /**
     * Must be called before the user can tap a button, because onClick calls mCallBack without a
     * null check.
     */
    public void setCallBack(XHTipsCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XHRESFinder.getId(mActivity, "layout", "xh_dialog_destroy_layout"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        contentEt = findViewByIdName("xh_dialog_destroy_layout_content_et");
        confirmBtn = findViewByIdName("xh_dialog_destroy_layout_confirm_btn");
        cancelBtn = findViewByIdName("xh_dialog_destroy_layout_cancel_btn");
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        setTextViewText("xh_dialog_destroy_layout_title_tv", "account_destruction");
        setTextViewText("xh_dialog_destroy_layout_tips_tv", "account_destruction_tips");
        setTextViewText("xh_dialog_destroy_layout_tips_content_tv", "please_enter_destroy_tips");
        setTextViewText("xh_dialog_destroy_layout_confirm_btn", "confirm");
        setTextViewText("xh_dialog_destroy_layout_cancel_btn", "cancel");
        // The hint shows the exact phrase the user has to type.
        contentEt.setHint(getStringByName("destroy_tips"));
    }

    @Override
    public void onClick(View view) {
        if (view == cancelBtn) {
            mCallBack.right();
        } else if (!getStringByName("destroy_tips").equals(contentEt.getText().toString().trim())) {
            // Reached when the trimmed text differs from the phrase: spaces around it are ignored,
            // but a phrase typed in a different letter case still lands here.
            toastByStringName("destroy_no_ok");
        } else {
            // The dialog is not dismissed here; left() only signals that the phrase matched.
            mCallBack.left();
        }
    }
}
