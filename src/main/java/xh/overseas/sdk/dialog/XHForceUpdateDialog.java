/*
 * Shows a non-cancelable tips dialog with a message and up to two buttons. The caller sets the
 * texts and the callback through chained setters before the first show, because onCreate reads
 * them into the views only once. A button with empty text is hidden. Button clicks go to
 * XHTipsCallback.left or right, and the dialog never dismisses itself, so the callback decides
 * what happens next.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import xh.overseas.base.callback.XHTipsCallback;
import xh.overseas.base.utils.XHRESFinder;

public class XHForceUpdateDialog extends BaseDialog implements View.OnClickListener {
    private Activity mActivity;
    private Button leftBtn,rightBtn;
    private TextView tipsTv;

    /**
     * Optional; while it is null, both buttons do nothing when tapped.
     */
    private XHTipsCallback tipsCallback;
    private String leftMsg,rightMsg,tipsMsg;


    public XHForceUpdateDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState    ) {
        super.onCreate(savedInstanceState);
        setContentView(XHRESFinder.getId(mActivity,"layout","xh_dialog_tips_layout"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//占满父布局
        setCancelable(false);
        initView();
    }

    /**
     * Copies tipsMsg, leftMsg and rightMsg into the views at creation time; calling a setter after
     * the first show does not update what is displayed.
     */
    private void initView(){
        leftBtn = findViewById(XHRESFinder.getId(mActivity,"id","xh_left_btn"));
        rightBtn = findViewById(XHRESFinder.getId(mActivity,"id","xh_right_btn"));
        tipsTv = findViewById(XHRESFinder.getId(mActivity,"id","xh_tips_tv"));

        tipsTv.setText(tipsMsg);
        leftBtn.setText(leftMsg);
        rightBtn.setText(rightMsg);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // Null or empty text hides a button with GONE, so setting only one text gives a
        // single-button dialog.
        if (TextUtils.isEmpty(leftMsg)){
            leftBtn.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(rightMsg)){
            rightBtn.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        // Prevents a second show while the dialog is visible from running the base show and its
        // registration again.
        if (isShowing()){
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View view) {
        if (leftBtn == view){
            if (tipsCallback != null){
                tipsCallback.left();
            }
        }else if (rightBtn == view){
            if (tipsCallback != null){
                tipsCallback.right();
            }
        }
    }

    public String getTipsMsg() {
        return tipsMsg;
    }

    /**
     * Each setter returns this for chaining, for example new
     * XHForceUpdateDialog(activity).setTipsMsg(text).setRightMsg(ok).setTipsCallback(cb).show().
     */
    public XHForceUpdateDialog setTipsMsg(String tipsMsg) {
        this.tipsMsg = tipsMsg;
        return this;
    }

    public String getLeftMsg() {
        return leftMsg;
    }

    public XHForceUpdateDialog setLeftMsg(String leftMsg) {
        this.leftMsg = leftMsg;
        return this;
    }

    public String getRightMsg() {
        return rightMsg;
    }

    public XHForceUpdateDialog setRightMsg(String rightMsg) {
        this.rightMsg = rightMsg;
        return this;
    }

    public XHForceUpdateDialog setTipsCallback(XHTipsCallback tipsCallback) {
        this.tipsCallback = tipsCallback;
        return this;
    }
}
