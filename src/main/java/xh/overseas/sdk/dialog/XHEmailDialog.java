/*
 * Shows the email registration form: the layout is picked by orientation, and the
 * verification-code row is hidden when codes are off. A consent line holds clickable agreement
 * links, and a check image toggles consent. The send button starts a 60-tick countdown before
 * asking the server for a code. Submit checks the fields, agreement and a 1-second debounce, then
 * calls XHEmailConsole.registerEmail. On success it logs in, reports, hands the result to the game
 * and closes; close and back both reopen XHLoginDialog.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.bean.XHEmailData;
import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.base.utils.XHSaveDataUtils;
import xh.overseas.report.AliReport;
import xh.overseas.report.ReportManager;
import xh.overseas.sdk.XHSDK;
import xh.overseas.sdk.user.XHEmailConsole;
import xh.overseas.sdk.user.XHUserConsole;

public class XHEmailDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Set in the constructor to the same activity that is passed to the base dialog.
     */
    private Activity mActivity;
    private View mEmailCodeLineLayout;
    private Button sendCodeBtn,submitBtn;
    private EditText codeEt,emailEt,passwordEt;
    private ImageView agreeImg,closeImg,backImg;
    /**
     * Time of the last submit that passed validation and the debounce, in milliseconds. It starts
     * at 0, so the first valid submit always goes through.
     */
    private long lastOnClickTime;

    private boolean isAgree = false;
    /**
     * Ticks elapsed in the current countdown; the button shows 60 - count. It is reset to 0 when
     * the countdown ends or the send request fails.
     */
    private int count = 0;
    private Timer countTimer;
    /**
     * Read once when the dialog is constructed; a later change to XHBean.isSendRegCode does not
     * affect an existing dialog.
     */
    private boolean isNeedCode = XHBean.isSendRegCode;


    public XHEmailDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState    ) {
        super.onCreate(savedInstanceState);
        if (XHBean.isLandscape){
            setContentView(XHRESFinder.getId(mActivity,"layout","xh_dialog_email_landscape_layout"));
        }else {
            setContentView(XHRESFinder.getId(mActivity,"layout","xh_dialog_email_portrait_layout"));
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//占满父布局
        setCancelable(false);
        initView();
        // Must run after initView, because it uses mEmailCodeLineLayout, which initView looks up.
        initSendCodeVisibility();
    }

    private void initView(){
        mEmailCodeLineLayout = findViewById(XHRESFinder.getId(mActivity,"id","xh_dialog_email_register_layout_email_code_ll"));
        sendCodeBtn = findViewById(XHRESFinder.getId(mActivity,"id","xh_dialog_email_register_layout_send_btn"));
        submitBtn = findViewById(XHRESFinder.getId(mActivity,"id","xh_dialog_email_register_layout_privacy_submit_btn"));

        codeEt = findViewById(XHRESFinder.getId(mActivity,"id","xh_dialog_email_register_layout_code_et"));
        emailEt = findViewById(XHRESFinder.getId(mActivity,"id","xh_dialog_email_register_layout_email_et"));
        passwordEt = findViewById(XHRESFinder.getId(mActivity,"id","xh_dialog_email_register_layout_password_et"));

        agreeImg = findViewById(XHRESFinder.getId(mActivity,"id","xh_dialog_email_register_layout_agree_img"));
        closeImg = findViewById(XHRESFinder.getId(mActivity,"id","xh_dialog_email_register_layout_close_iv"));
        backImg = findViewById(XHRESFinder.getId(mActivity,"id","xh_dialog_email_register_layout_back_iv"));

        sendCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        agreeImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        backImg.setOnClickListener(this);

        addTextChangedButtonSetTextColor(submitBtn,emailEt,passwordEt,codeEt);

        sendCodeBtn.setText(getStringByName("send"));
        submitBtn.setText(getStringByName("submit"));

        codeEt.setHint(getStringByName("verification_code"));
        emailEt.setHint(getStringByName("email"));
        passwordEt.setHint(getStringByName("bind_password_hint"));
        setTextViewText("xh_dialog_email_register_layout_title_tv",
                "register");

        initUserTerm();
    }

    /**
     * @Description: 初始化用户条款
     * @Param: []
     * @return: void
     */
    private void initUserTerm(){
        // Captured as a final local so both click handlers use the language in effect when the
        // dialog was built.
        final String language = XHBean.language;
        String confirmText = getStringByName("please_confirm");
        final String userAgreement = getStringByName("user_agreement");
        final String privacyAgreement = getStringByName("privacy_agreement");
        SpannableStringBuilder confirmSpan = new SpannableStringBuilder(confirmText);
        if (confirmText.contains(userAgreement)){
            int startIndex = confirmText.indexOf(userAgreement);
            int endIndex = startIndex+userAgreement.length();
            confirmSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    XHDebugUtils.i("用户协议："+ XHConstant.URL_HOST+XHConstant.URL_AGREE_USER
                            +XHBean.game_id+"&language="+language);
                    XHAgreeDialog dialog = new XHAgreeDialog(mActivity);
                    dialog.setUrl(XHConstant.URL_HOST+XHConstant.URL_AGREE_USER
                            +XHBean.game_id+"&language="+language+"&area_tag="+XHBean.areaTag);
                    dialog.show();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setFakeBoldText(true);
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (confirmText.contains(privacyAgreement)){
            int startIndex = confirmText.indexOf(privacyAgreement);
            int endIndex = startIndex+privacyAgreement.length();
            confirmSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    XHDebugUtils.i("隐私协议："+ XHConstant.URL_HOST+XHConstant.URL_AGREE_PRIVACY
                            +XHBean.game_id+"&language="+language);
                    XHAgreeDialog dialog = new XHAgreeDialog(mActivity);
                    dialog.setUrl(XHConstant.URL_HOST+XHConstant.URL_AGREE_PRIVACY
                            +XHBean.game_id+"&language="+language+"&area_tag="+XHBean.areaTag);
                    dialog.show();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setFakeBoldText(true);
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView agreeTv = findViewByIdName("xh_dialog_email_register_layout_agree_tv");
        // Wraps LinkMovementMethod to tell taps from drags. The press position is stored on
        // ACTION_DOWN and compared on ACTION_UP against a 50-pixel threshold on each axis. Move
        // events pass straight through.
        agreeTv.setMovementMethod(new LinkMovementMethod(){
            final int offset = 50;
            int lastX, lastY;
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (action == MotionEvent.ACTION_DOWN) {
                    lastX = x;
                    lastY = y;
                } else if (action == MotionEvent.ACTION_UP) {
                    // Movement in any direction counts: down at x=200 and up at x=140 or x=260
                    // both give 60 and are swallowed.
                    int deltaX = Math.abs(lastX - x);
                    int deltaY = Math.abs(lastY - y);
                    // 手指移动过远时视为滑动，不触发链接点击
                    if (deltaX >= offset || deltaY >= offset) {
                        return true;
                    }
                }
                // For DOWN, MOVE and short UP events, the stock LinkMovementMethod does its usual
                // span hit test and fires the span's onClick.
                return super.onTouchEvent(widget, buffer, event);
            }
        });
        agreeTv.setText(confirmSpan);
    }

    /**
     * @Description: 初始化发送验证码的可见性
     * @Param: []
     * @return: void
     */
    private void initSendCodeVisibility(){
        if (!isNeedCode){//如果不需要发送验证码，即可见性为GONE，这个view的高度需要收起来
            mEmailCodeLineLayout.setVisibility(View.GONE);
            int lineH = mEmailCodeLineLayout.getLayoutParams().height;//获取这一行的高度
            View rootView = findViewByIdName("xh_dialog_email_register_layout_root_ll");
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.height -= lineH;
            rootView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        if (isShowing()){
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View view) {
        if (view == closeImg){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    XHLoginDialog dialog = new XHLoginDialog(mActivity);
                    dialog.show();
                }
            });
        }else if (view == agreeImg){
            agree();
        }else if (view == sendCodeBtn){
            // The send button is locked before the email is checked, so rapid taps cannot start
            // two countdowns. sendCode unlocks it on empty email or a failed request, and
            // countTime unlocks it when the countdown ends.
            lockView(sendCodeBtn,false);
            AliReport.getInstance().eventReport("ui_reg_code");
            sendCode();
        }else if (view == submitBtn){
            AliReport.getInstance().eventReport("ui_reg_submit");
            submitRegister();
        }else if (view == backImg){
            //返回登录弹窗
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    XHLoginDialog dialog = new XHLoginDialog(mActivity);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Called from onClick on the UI thread, so runOnUiThread runs the toggle at once. The flag and
     * the check image always change together.
     */
    private void agree(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAgree){
                    isAgree = false;
                    agreeImg.setBackgroundResource(XHRESFinder.getId(mActivity,"drawable","xh_select_false_icon"));
                }else {
                    isAgree = true;
                    agreeImg.setBackgroundResource(XHRESFinder.getId(mActivity,"drawable","xh_select_true_icon"));
                }
            }
        });
    }

    /**
     * @Description: 提交注册
     * @Param: []
     * @return: void
     */
    private void submitRegister(){
        XHDebugUtils.i("submitRegister()");
        final String email = emailEt.getText().toString();
        final String password = passwordEt.getText().toString();
        String code = codeEt.getText().toString();
        if (!isNeedCode){//如果不需要发送验证码，则以“8888”作为验证码传递
            code = "8888";
        }
        if (TextUtils.isEmpty(email)){
            toastByStringName("please_enter_email");
            return;
        }
        if (TextUtils.isEmpty(password)){
            toastByStringName("please_enter_password");
            return;
        }
        // Because the fixed code is put in before this check, the empty-code toast never appears
        // when codes are not needed.
        if (TextUtils.isEmpty(code)){
            toastByStringName("please_enter_code");
            return;
        }
        if (!isAgree){
            toastByStringName("please_agree_user_agreement");
            return;
        }

        //防止重复点击
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastOnClickTime < 1000){
            XHDebugUtils.i("submitRegister() Too many requests");
            return;
        }
        // Example: after a submit is accepted at t=5000, a tap at 5600 is dropped (600 < 1000) and
        // a tap at 6000 is sent.
        lastOnClickTime = nowTime;

        final XHEmailData emailData = new XHEmailData(email,password,code);
        XHEmailConsole.registerEmail(emailData, new XHHttpCallback() {
            @Override
            public void success(String result) {
                XHDebugUtils.i("邮箱注册："+result);
                toastByStringName("register_success");
                XHSaveDataUtils.getInstance().saveData("email",email);
                XHUserConsole.getInstance().setIsSwitchAccount("");
                XHLoginInfo loginInfo = new Gson().fromJson(result,XHLoginInfo.class);
                XHUserConsole.getInstance().login(mActivity,loginInfo);
                XHUserConsole.getInstance().setLoginType("email");

                // The registration events are sent only when is_reg is "1"; the sdk_login event is
                // sent in every success case.
                if (loginInfo.getIs_reg().equals("1")) {
                    AliReport.getInstance().eventReport("sdk_reg");
                    ReportManager.getInstance().report(mActivity,"registration",new HashMap<>());
                }
                AliReport.getInstance().eventReport("sdk_login",emailData.toMap(),result);
                XHSDK.getInstance().loginCallBack(result,mActivity);
                close();
                if (XHBean.isShowFloat) {
                    XHSDK.getInstance().showFloat(mActivity);
                }
            }

            @Override
            public void error(String error) {
                XHDebugUtils.e("邮箱注册失败:"+error);
                // Shows the error text from the server as it is, without a localized lookup.
                toast(error);
            }
        });
    }

    /**
     * @Description: 发送验证码
     * @Param: []
     * @return: void
     */
    private void sendCode(){
        XHDebugUtils.i("sendCode()");
        String email = emailEt.getText().toString();
        if (!TextUtils.isEmpty(email)){
            countTime();
            XHEmailConsole.sendEmail(email, 3, new XHHttpCallback() {
                @Override
                public void success(String result) {
                    XHDebugUtils.i("获取验证码:"+result);
                }

                @Override
                public void error(String error) {
                    // Restores the send label and re-enables the button; count is reset so the
                    // next countdown starts again from 59.
                    countTimer.cancel();
                    count = 0;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendCodeBtn.setText(getStringByName("send"));
                            lockView(sendCodeBtn,true);
                        }
                    });
                    XHDebugUtils.e("获取验证码失败:"+error);
                    toast(error);
                }
            });
        }else {
            // With no email entered, no countdown or request starts, and the button locked in
            // onClick is unlocked again.
            toastByStringName("please_enter_email_and_password");
            lockView(sendCodeBtn,true);
        }
    }

    /**
     * Each call makes a new Timer. The task runs on the Timer thread, first immediately and then
     * every 1000 ms, so every UI change is posted with runOnUiThread.
     */
    private void countTime(){
        countTimer = new Timer();
        countTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                count++;
                // A final copy of the tick value for this run. The posted runnable shows this
                // value even if count changes before it runs: the first tick shows 59, and the
                // sixtieth shows 0.
                final int secondsLeft = 60-count;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendCodeBtn.setText(secondsLeft +"");
                    }
                });

                // On the sixtieth tick, about 59 seconds after the first, the timer cancels itself
                // from inside its own task. This is allowed, and no further runs happen.
                if (count == 60){//1分钟倒数为0后停止发送信息
                    countTimer.cancel();
                    countTimer = null;
                    count = 0;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendCodeBtn.setText(getStringByName("send"));
                            lockView(sendCodeBtn,true);
                        }
                    });
                }
            }
        },0,1000);
    }
}
