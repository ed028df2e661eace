/*
 * Shows the login screen as a full-window dialog and routes the player into email, guest,
 * Facebook, Google or Twitter login, or over to the register and forgot-password dialogs. onCreate
 * picks a layout and calls initView, which binds the views, sets their texts and hides the social
 * icons that are not enabled. onClick then dispatches by the clicked view. Each login method
 * starts a request with an XHHttpCallback. On success the JSON reply is parsed into XHLoginInfo,
 * handed to XHUserConsole, reported, passed to XHSDK.loginCallBack, and the dialog is closed; on
 * error the tapped view is unlocked again. The email address is saved under the key "email" only
 * after a successful email login, and it is prefilled the next time the dialog opens.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.bean.XHEmailData;
import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.base.utils.XHSaveDataUtils;
import xh.overseas.base.utils.XHUtil;
import xh.overseas.report.AliReport;
import xh.overseas.report.ReportManager;
import xh.overseas.sdk.XHSDK;
import xh.overseas.sdk.login.XHFacebookLogin;
import xh.overseas.sdk.login.XHGoogleLogin;
import xh.overseas.sdk.login.XHTwitterLoginHelper;
import xh.overseas.sdk.user.XHEmailConsole;
import xh.overseas.sdk.user.XHGuestLogin;
import xh.overseas.sdk.user.XHUserConsole;

public class XHLoginDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The Activity used for every XHRESFinder lookup, every runOnUiThread hop and as the parent of
     * each follow-up dialog.
     */
    private Activity mActivity;
    /**
     * Filled only by initView, so these stay null until onCreate has run; onClick compares the
     * clicked view against them by reference.
     */
    private EditText emailEt,passwordEt;
    private Button loginBtn,guestBtn;
    private TextView forgetPasswordTv,registerTv;

    private ImageView facebookImg,googleImg,twitterImg;

    public XHLoginDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // XHBean.isLandscape alone chooses between the landscape and portrait layouts; both
        // layouts must define every id that initView looks up.
        if (XHBean.isLandscape){
            // 横屏
            setContentView(XHRESFinder.getId(this.mActivity, "layout", "xh_dialog_login_landscape_layout"));
        }else {
            setContentView(XHRESFinder.getId(this.mActivity, "layout", "xh_dialog_login_portrait_layout"));
        }
        // The window is stretched to the full screen and cannot be cancelled, so the player leaves
        // this dialog only through one of its own actions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        // Has to come after setContentView, because findViewById only searches the content that
        // was just set.
        initView();
    }

    private void initView() {
        registerTv = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_login_layout_login_register_tv"));
        forgetPasswordTv = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_login_layout_login_forget_tv"));
        loginBtn = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_login_layout_login_login_btn"));
        guestBtn = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_login_layout_login_guest_btn"));
        emailEt = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_login_layout_login_email_et"));
        passwordEt = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_login_layout_login_password_et"));
        XHUtil.filterEditText(passwordEt);
        facebookImg = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_login_layout_login_facebook_img"));
        twitterImg = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_login_layout_login_twitter_img"));
        googleImg = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_login_layout_login_google_img"));

        // A single listener (this dialog) serves all seven clickable views, and onClick tells them
        // apart by reference.
        forgetPasswordTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        guestBtn.setOnClickListener(this);
        facebookImg.setOnClickListener(this);
        twitterImg.setOnClickListener(this);
        googleImg.setOnClickListener(this);
        // Gives the email field initial focus so the player can type at once.
        emailEt.setFocusable(true);
        emailEt.setFocusableInTouchMode(true);
        emailEt.requestFocus();

        // Texts are set in code by string resource name instead of being taken from the layout.
        setTextViewText("xh_dialog_login_layout_title_tv", "log_in");
        emailEt.setHint(getStringByName("email"));
        passwordEt.setHint(getStringByName("password"));
        forgetPasswordTv.setText(getStringByName("forget_password"));
        registerTv.setText(getStringByName("register"));
        loginBtn.setText(getStringByName("log_in"));
        guestBtn.setText(getStringByName("guest"));

        // Each social icon stays visible only if its code is in XHBean.snsList: for example, a
        // list holding 602 and 603 but not 605 hides just the Twitter icon.
        XHDebugUtils.i("登录方式:"+XHBean.snsList.toString());
        if (!XHBean.snsList.contains(602)){
            googleImg.setVisibility(View.GONE);
        }
        if (!XHBean.snsList.contains(603)){
            facebookImg.setVisibility(View.GONE);
        }
        if (!XHBean.snsList.contains(605)){
            twitterImg.setVisibility(View.GONE);
        }

        // 读取数据
        String email = XHSaveDataUtils.getInstance().readData("email");
        if (!TextUtils.isEmpty(email)){
            emailEt.setText(email);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        // Returns early while already visible, so repeated calls do not show the dialog twice.
        if (isShowing()){
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Every branch except register calls lockView(view,false) on the tapped view before work
        // starts, and each login path later calls lockView(view,true) on success or error.
        if (v==registerTv){
            // 注册
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XHLoginDialog.this.dismiss();
                    AliReport.getInstance().eventReport("ui_reg");
                    new XHEmailDialog(mActivity).show();
                }
            });
        }else if (v==forgetPasswordTv){
            // 忘记密码
            lockView(forgetPasswordTv,false);
            // The forgot-password view is not unlocked afterwards because this dialog is dismissed
            // in favour of XHPasswordForgetDialog.
            forgetPassword();
        }else if (v==loginBtn){
            // 邮箱登录
            lockView(loginBtn,false);
            AliReport.getInstance().eventReport("ui_login_submit");
            login();
        }else if (v==guestBtn){
            // 游客登录
            lockView(guestBtn,false);
            AliReport.getInstance().eventReport("ui_login_guest");
            guestLogin();
        }else if (v== facebookImg){
            // facebook登录
            lockView(facebookImg,false);
            // The double-brace HashMap is an anonymous subclass holding one entry, login_type,
            // that names which provider was tapped; Google and Twitter below use the same pattern.
            AliReport.getInstance().eventReport("ui_login_other", new HashMap<String, String>() {
                {
                    put("login_type","facebook");
                }
            });
            facebookLogin();
        }else if (v== googleImg){
            // google登录
            lockView(googleImg,false);
            AliReport.getInstance().eventReport("ui_login_other", new HashMap<String, String>() {
                {
                    put("login_type","google");
                }
            });
            googleLogin();
        } else if (v==twitterImg){
            // twitter
            lockView(twitterImg,false);
            AliReport.getInstance().eventReport("ui_login_other", new HashMap<String, String>() {
                {
                    put("login_type","twitter");
                }
            });
            twitterLogin();
        }
    }

    /**
     * 忘记密码
     */
    private void forgetPassword(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XHLoginDialog.this.dismiss();
                AliReport.getInstance().eventReport("ui_password_forget");
                new XHPasswordForgetDialog(mActivity).show();
            }
        });
    }

    /**
     * email登录
     */
    private void login(){
        // Reads both fields at click time; empty input is rejected here without any request.
        String email = emailEt.getText().toString();
        String password = passwordEt.getText().toString();
        // Each failed check shows a toast, unlocks loginBtn so the player can retry, and returns
        // before any request is sent.
        if (TextUtils.isEmpty(email)){

            toastByStringName("please_enter_email");
            lockView(loginBtn,true);
            return;
        }
        if (TextUtils.isEmpty(password)){
            toastByStringName("please_enter_password");
            lockView(loginBtn,true);
            return;
        }

        // The same XHEmailData object is sent to the server and later turned into the report
        // parameters via toMap().
        XHEmailData loginData = new XHEmailData(email,password);

        XHEmailConsole.emailLogin(loginData, new XHHttpCallback() {
            @Override
            public void success(final String data) {
                XHDebugUtils.i("邮箱登录成功:"+data);
                // 保存email
                XHSaveDataUtils.getInstance().saveData("email",email);
                XHUserConsole.getInstance().setIsSwitchAccount("");
                // Parses the raw reply into XHLoginInfo; the same raw string is also passed on to
                // the report, loginCallBack and showGuestTips.
                final XHLoginInfo xhLoginInfo = new Gson().fromJson(data, XHLoginInfo.class);
                XHUserConsole.getInstance().login(mActivity,xhLoginInfo);
                XHUserConsole.getInstance().setLoginType("email");
                // is_reg equal to "1" marks a new account and adds the registration reports; any
                // other value only leads to the login report below.
                if (xhLoginInfo.getIs_reg().equals("1")){
                    // 第三方上报注册
                    AliReport.getInstance().eventReport("sdk_reg");
                    ReportManager.getInstance().report(mActivity,"registration",new HashMap<>());
                }
                // 阿里上报登录
                AliReport.getInstance().eventReport("sdk_login",loginData.toMap(),data);
                XHDebugUtils.i("登录返回:user_id:"+ XHBean.userId);
                XHSDK.getInstance().loginCallBack(data,mActivity);
                // Unlocking, dismissing and opening the next dialog are posted to the UI thread,
                // since they touch views.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lockView(loginBtn,true);
                        XHLoginDialog.this.dismiss();
                        showGuestTips(xhLoginInfo,data);
                        // 显示浮标
                        if (XHBean.isShowFloat){
                            XHSDK.getInstance().showFloat(mActivity);
                        }
                    }
                });

            }

            @Override
            public void error(String msg) {
                // On failure the dialog stays open with the button unlocked and the server message
                // shown as a toast.
                XHDebugUtils.e("邮箱登录失败:"+msg);
                lockView(loginBtn,true);
                toast(msg);
            }
        });

    }

    /**
     * 游客登录
     */
    private void guestLogin(){
        // Guest login needs no input, so the request starts without any validation step.
        XHGuestLogin.login(new XHHttpCallback() {
            @Override
            public void success(final String data) {
                lockView(guestBtn,true);
                XHDebugUtils.i("游客登录返回:"+data);
                XHUserConsole.getInstance().setIsSwitchAccount("");
                final XHLoginInfo xhLoginInfo = new Gson().fromJson(data, XHLoginInfo.class);
                XHUserConsole.getInstance().login(mActivity,xhLoginInfo);
                XHUserConsole.getInstance().setLoginType("guest");
                if (xhLoginInfo.getIs_reg().equals("1")){
                    // 第三方上报注册
                    AliReport.getInstance().eventReport("sdk_reg");
                    ReportManager.getInstance().report(mActivity,"registration",new HashMap<>());
                }
                // 阿里上报登录
                AliReport.getInstance().eventReport("sdk_login",new HashMap(),data);
                XHSDK.getInstance().loginCallBack(data,mActivity);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes with close() instead of the dismiss() used by email login, then
                        // shows the bind prompt or the loading dialog.
                        close();
                        showGuestTips(xhLoginInfo,data);
                        if (XHBean.isShowFloat){
                            XHSDK.getInstance().showFloat(mActivity);
                        }
                    }
                });
            }

            @Override
            public void error(String msg) {
                XHDebugUtils.e("游客登录失败:"+msg);
                lockView(guestBtn,true);
                toast(msg);
            }
        });
    }

    /**
     * facebook登录
     */
    private void facebookLogin(){
        XHDebugUtils.i("facebookLogin()");
        // Unlike email and guest login, the social paths set the login type before
        // XHUserConsole.login, skip showGuestTips, and call showFloat and close() straight from
        // the callback.
        XHFacebookLogin.getInstance().login(mActivity,new XHHttpCallback() {
            @Override
            public void success(final String data) {
                lockView(facebookImg,true);
                XHUserConsole.getInstance().setIsSwitchAccount("");
                XHDebugUtils.i("测试 facebook登录成功");
                XHUserConsole.getInstance().setLoginType("facebook");
                final XHLoginInfo xhLoginInfo = new Gson().fromJson(data, XHLoginInfo.class);
                XHUserConsole.getInstance().login(mActivity,xhLoginInfo);
                if (xhLoginInfo.getIs_reg().equals("1")){
                    // 第三方上报注册
                    AliReport.getInstance().eventReport("sdk_reg");
                    ReportManager.getInstance().report(mActivity,"registration",new HashMap<>());
                }
                XHSDK.getInstance().loginCallBack(data,mActivity);
                // The floating icon is shown only when XHBean.isShowFloat is set.
                if (XHBean.isShowFloat){
                    XHSDK.getInstance().showFloat(mActivity);
                }
                close();
            }

            @Override
            public void error(String msg) {
                // The icon is unlocked and the message toasted, so the player can pick this or
                // another provider again.
                lockView(facebookImg,true);
                toast(msg);
                XHDebugUtils.e("facebook登录失败");
            }
        });
    }

    /**
     * google登录
     */
    private void googleLogin(){
        XHDebugUtils.i("googleLogin()");
        XHGoogleLogin.getInstance().login(mActivity, new XHHttpCallback() {
            @Override
            public void success(final String data) {
                lockView(googleImg,true);
                XHDebugUtils.i("google登录成功");
                XHUserConsole.getInstance().setIsSwitchAccount("");
                XHUserConsole.getInstance().setLoginType("google");
                final XHLoginInfo xhLoginInfo = new Gson().fromJson(data, XHLoginInfo.class);
                XHUserConsole.getInstance().login(mActivity,xhLoginInfo);
                if (xhLoginInfo.getIs_reg().equals("1")){
                    // 第三方上报注册
                    AliReport.getInstance().eventReport("sdk_reg");
                    ReportManager.getInstance().report(mActivity,"registration",new HashMap<>());
                }
                XHSDK.getInstance().loginCallBack(data,mActivity);
                if (XHBean.isShowFloat){
                    XHSDK.getInstance().showFloat(mActivity);
                }
                close();
            }

            @Override
            public void error(String msg) {
                lockView(googleImg,true);
                XHDebugUtils.e("google登录失败");
                // A message containing "12501" is only logged; every other error is also shown to
                // the player as a toast.
                if (msg.contains("12501")){
                    XHDebugUtils.e("google登录取消");
                }else {
                    toast(msg);
                }
            }
        });
    }

    /**
     * twitter登录
     */
    private void twitterLogin(){
        XHDebugUtils.i("twitterLogin()");
        XHTwitterLoginHelper.getInstance().login(mActivity, new XHHttpCallback() {
            @Override
            public void success(final String data) {
                lockView(twitterImg,true);
                XHDebugUtils.i("twitter登录成功");
                XHUserConsole.getInstance().setIsSwitchAccount("");
                XHUserConsole.getInstance().setLoginType("twitter");
                final XHLoginInfo xhLoginInfo = new Gson().fromJson(data, XHLoginInfo.class);
                XHUserConsole.getInstance().login(mActivity,xhLoginInfo);
                if (xhLoginInfo.getIs_reg().equals("1")){
                    // 第三方上报注册
                    AliReport.getInstance().eventReport("sdk_reg");
                    ReportManager.getInstance().report(mActivity,"registration",new HashMap<>());
                }
                XHSDK.getInstance().loginCallBack(data,mActivity);
                if (XHBean.isShowFloat){
                    XHSDK.getInstance().showFloat(mActivity);
                }
                close();
            }

            @Override
            public void error(String msg) {
                lockView(twitterImg,true);
                XHDebugUtils.e("twitter登录失败");
                // Same rule as Google login: a message containing "12501" is only logged, and any
                // other message is toasted.
                if (msg.contains("12501")){
                    XHDebugUtils.e("twitter登录取消");
                }else {
                    toast(msg);
                }
            }
        });
    }

    /**
     * 显示绑定提醒
     */
    private void showGuestTips(XHLoginInfo loginInfo,String data){
        // Chooses the next dialog: with is_open_bind_win "1" and the ignore flag unset,
        // XHGuestTipsDialog appears; otherwise XHLoginLoadingDialog does. For example, "1" with
        // isIngore true still leads to the loading dialog.
        String is_open_bind_win = loginInfo.getIs_open_bind_win();
        // The flag is stored under the key "isIngore" exactly as spelled; a stored true suppresses
        // the bind prompt.
        boolean isNotIgnored = !XHSaveDataUtils.getInstance().readBooleanData("isIngore");
        // 容错
        if (TextUtils.isEmpty(is_open_bind_win)){
            new XHLoginLoadingDialog(data,mActivity).show();
            return;
        }
        if (is_open_bind_win.equals("1") && isNotIgnored){
            XHGuestTipsDialog xhGuestTipsDialog = new XHGuestTipsDialog(mActivity);
            // The prompt text comes from the server reply's open_bind_win_msg.
            xhGuestTipsDialog.setBindMsg(loginInfo.getOpen_bind_win_msg());
            xhGuestTipsDialog.show();
        }else {
            new XHLoginLoadingDialog(data,mActivity).show();
        }
    }

}
