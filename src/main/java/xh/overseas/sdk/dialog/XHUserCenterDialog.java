/*
 * Shows a bottom-anchored account centre for the signed-in user and runs every account action it
 * offers: switching account, binding or unbinding third-party sign-ins, binding an email or
 * changing the password, and deleting the account. onCreate picks a layout, initView wires the
 * rows to onClick, and initData fills them from XHUserConsole's login info, or hands over to the
 * login dialog when there is none. Each click locks its row, runs a bind, unbind, email or destroy
 * flow, and unlocks the row in that flow's callbacks. Successful binds and unbinds update both the
 * row label and XHUserConsole's sns data, so the next click on that row takes the opposite branch.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.callback.XHTipsCallback;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.report.AliReport;
import xh.overseas.sdk.XHSDK;
import xh.overseas.sdk.callback.XHDialogCallBack;
import xh.overseas.sdk.http.XHAccountDestroyModel;
import xh.overseas.sdk.login.XHFacebookLogin;
import xh.overseas.sdk.login.XHGoogleLogin;
import xh.overseas.sdk.login.XHTwitterLoginHelper;
import xh.overseas.sdk.user.XHBindConsole;
import xh.overseas.sdk.user.XHUserConsole;

/**
 * Is its own click listener; onClick tells rows apart by comparing the clicked view's identity
 * with the fields that initView fills.
 */
public class XHUserCenterDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Matched as substrings of XHBean.language, not as exact codes. For these languages the
     * dedicated per-platform bind strings are shown unchanged.
     */
    private final String[] TARGET_LANGUAGE = {"ko", "en"};
    private Activity mActivity;
    private TextView emailTv;

    private LinearLayout emailLayout;
    private LinearLayout facebookLayout;
    private LinearLayout googleLayout;
    private LinearLayout twitterLayout;
    private LinearLayout destroyLayout;

    private Button switchBtn;

    private TextView emailTipsTv;
    private TextView facebookTipsTv;
    private TextView googleTipsTv;
    private TextView twitterTipsTv;

    /**
     * The sns list that the login info held when initData ran. Only initBind reads it. The bind
     * methods ask XHUserConsole again on every click, so those decisions follow later setSnsData
     * and removeSnsData calls.
     */
    private List<Integer> loginAccounts;

    /**
     * The dialog style is found by resource name through XHRESFinder. The activity is kept for
     * resource lookups, for runOnUiThread posts and as the owner of the child dialogs.
     */
    public XHUserCenterDialog(Activity activity) {
        super(activity, XHRESFinder.getId(activity, "style", "xh_bottom_dialog_bg_style"));
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation flag is read only at creation. Both layouts must define every id that
        // initView looks up, because the views it finds are used without null checks.
        if (XHBean.isLandscape) {
            this.setContentView(XHRESFinder.getId(mActivity, "layout",  "xh_dialog_user_center_landscape_layout"));
        }else {
            this.setContentView(XHRESFinder.getId(mActivity,"layout", "xh_dialog_user_center_portrait_layout"));
        }

        setWindowTheme();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // initView must run before initData, since initData and initBind write into the views that
        // initView finds.
        initView();
        initData();
    }

    /**
     * Finds every row, label and button by resource name and registers this dialog as their click
     * listener. It also sets default labels, which initBind later replaces using the user's real
     * bindings.
     */
    private void initView() {
        emailTv = findViewById(XHRESFinder.getId(mActivity, "id",  "xh_user_email_tv"));
        emailLayout = findViewById(XHRESFinder.getId(mActivity, "id", "xh_user_email_layout"));
        facebookLayout = findViewById(XHRESFinder.getId(mActivity, "id", "xh_user_facebook_layout"));
        googleLayout = findViewById(XHRESFinder.getId(mActivity, "id", "xh_user_google_layout"));
        twitterLayout = findViewById(XHRESFinder.getId(mActivity, "id", "xh_user_twitter_layout"));
        destroyLayout = findViewById(XHRESFinder.getId(mActivity, "id", "xh_user_destroy_layout"));


        switchBtn = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_user_center_layout_user_switch_btn"));
        emailTipsTv = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_user_center_layout_user_email_tips_tv"));
        facebookTipsTv = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_user_center_layout_user_facebook_tips_tv"));
        googleTipsTv = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_user_center_layout_user_google_tips_tv"));
        twitterTipsTv = findViewById(XHRESFinder.getId(mActivity, "id", "xh_dialog_user_center_layout_user_twitter_tips_tv"));
        emailLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        destroyLayout.setOnClickListener(this);

        switchBtn.setOnClickListener(this);

        // Placeholder texts shown until initBind's posted runnable replaces them.
        emailTipsTv.setText(getStringByName("change_password"));
        facebookTipsTv.setText(getStringByName("go_to_bind"));
        googleTipsTv.setText(getStringByName("go_to_bind"));
        twitterTipsTv.setText(getStringByName("go_to_bind"));

        setTextViewText("xh_dialog_user_center_layout_destruction_account_tv", "account_destruction");

        switchBtn.setText(getStringByName("switch_account"));

    }

    private void initData() {
        XHLoginInfo user = XHUserConsole.getInstance().getUserInfo();
        // With no login info the centre cannot be filled, so this dialog closes and the login
        // dialog opens instead. The close is posted: a dismiss inside the first show's onCreate
        // is ignored.
        if (user == null) {
            XHDebugUtils.e("登录信息为空");
            getWindow().getDecorView().post(this::dismiss);
            new XHLoginDialog(mActivity).show();
            return;
        } else {
            // Email wins over account. Example: account "player01" and a non-empty email leave the
            // email in emailTv. If both are empty, emailTv keeps whatever the layout holds.
            if (!TextUtils.isEmpty(user.getAccount())) {
                emailTv.setText(user.getAccount());
            }
            if (!TextUtils.isEmpty(user.getEmail())) {
                emailTv.setText(user.getEmail());
            }
            // Must be set before initBind, whose runnable calls contains on it.
            loginAccounts = user.getSns_list();
            initBind();

        }
    }

    /**
     * Posted through runOnUiThread, so it writes the labels on the main thread. Each platform row
     * shows "unbind" when the user's list holds its code, and a bind prompt otherwise. Separately,
     * the global XHBean.snsList decides whether a row is visible at all.
     */
    private void initBind() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Reads the email from XHUserConsole again instead of the value initData saw.
                if (TextUtils.isEmpty(XHUserConsole.getInstance().getUserInfo().getEmail())) {
                    String emailTvText = getStringByName("email_bind_text");
                    // Example: with language "ko", isNotTargetLanguage returns false and the
                    // email_bind_text string is kept. With language "ja" and a non-empty string,
                    // the label becomes go_to_bind plus a space plus email.
                    if (isNotTargetLanguage(emailTvText)) {

                        emailTvText = getStringByName("go_to_bind") + " " + getStringByName("email");
                    }
                    emailTipsTv.setText(emailTvText);
                } else {
                    emailTipsTv.setText(getStringByName("change_password"));
                }

                // The code pairs 602 with the Google row, 603 with Facebook and 605 with Twitter,
                // here and in the bind methods. Only this unbound Google branch also calls
                // setEnabled(true) on its layout.
                if (loginAccounts.contains(602)) {
                    googleTipsTv.setText(getStringByName("unbind"));
                } else {
                    String googleTvText = getStringByName("google_bind_text");
                    if (isNotTargetLanguage(googleTvText)) {
                        googleTvText = getStringByName("go_to_bind") + "  " + "Google";
                    }
                    googleTipsTv.setText(googleTvText);
                    googleLayout.setEnabled(true);
                }
                if (loginAccounts.contains(603)) {
                    facebookTipsTv.setText(getStringByName("unbind"));
                } else {
                    String facebookTvText = getStringByName("facebook_bind_text");
                    if (isNotTargetLanguage(facebookTvText)) {
                        facebookTvText = getStringByName("go_to_bind") + " " + "Facebook";
                    }
                    facebookTipsTv.setText(facebookTvText);
                }

                if (loginAccounts.contains(605)) {
                    twitterTipsTv.setText(getStringByName("unbind"));
                } else {
                    String twitterTvText = getStringByName("twitter_bind_text");
                    if (isNotTargetLanguage(twitterTvText)) {
                        twitterTvText = getStringByName("go_to_bind") + " " + "X";
                    }
                    twitterTipsTv.setText(twitterTvText);
                }
                // Visibility depends only on XHBean.snsList, not on the user's bindings. A hidden
                // row still had its label set above, and a bound platform missing from snsList is
                // hidden all the same.
                if (!XHBean.snsList.contains(602)){
                    googleLayout.setVisibility(View.GONE);
                }
                if (!XHBean.snsList.contains(603)){
                    facebookLayout.setVisibility(View.GONE);
                }
                if (!XHBean.snsList.contains(605)){
                    twitterLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Anchors the window to the bottom of the screen at full width and content height, with an
     * enter and exit animation found by style name.
     */
    private void setWindowTheme() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(XHRESFinder.getId(mActivity, "style", "xh_show_dialog_animStyle"));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Every branch returns after posting its work. Adding a clickable view means adding a new
     * identity check here, or the click is silently ignored.
     */
    @Override
    public void onClick(View v) {
        // The dialog is dismissed before logout, so the centre is gone before XHSDK's logout flow
        // starts.
        if (v == switchBtn) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    AliReport.getInstance().eventReport("ui_logout");
                    XHSDK.getInstance().logout(mActivity);
                }
            });
            return;
        }

        if (v == facebookLayout) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each row flow calls lockView with false before it starts. Its callbacks call
                    // it with true again when the flow ends or is cancelled.
                    lockView(facebookLayout, false);
                    bindFacebook();
                }
            });
            return;
        }

        if (v == googleLayout) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lockView(googleLayout, false);
                    bindGoogle();
                }
            });
            return;
        }
        if (v == twitterLayout) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lockView(twitterLayout, false);
                    bindTwitter();
                }
            });
            return;
        }
        if (v == emailLayout) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lockView(emailLayout, false);
                    emailConsole();
                }
            });
            return;
        }
        if (v == destroyLayout){
            // This event is reported at once on the click thread, before the posted destroy flow
            // even shows its dialog.
            AliReport.getInstance().eventReport("ui_account_cancel");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lockView(destroyLayout, false);
                    destroyAccount();
                }
            });
            return;
        }

    }

    /**
     * Chooses between unbinding and binding by checking whether the console's current sns list
     * contains 603. Unbinding asks for confirmation in a tips dialog first, while binding starts
     * the Facebook bind straight away. Every outcome calls lockView with true for facebookLayout.
     */
    private void bindFacebook() {
        if (XHUserConsole.getInstance().getUserInfo().getSns_list().contains(603)) {
            // In this tips dialog left means cancel and right means confirm.
            new XHTipsDialog(mActivity)
                    .setTipsMsg(getStringByName("facebook_unbind"))
                    .setLeftMsg(getStringByName("cancel"))
                    .setRightMsg(getStringByName("sure"))
                    .setTipsCallback(new XHTipsCallback() {
                        @Override
                        public void left() {
                            // 取消
                            lockView(facebookLayout, true);
                        }

                        @Override
                        public void right() {
                            // Sends the unbind request for code 603. Only the success callback
                            // touches the label and the stored sns data, so a failed request
                            // leaves the row marked as bound.
                            XHBindConsole.getInstance().unBindAccount(603, new XHHttpCallback() {
                                @Override
                                public void success(String msg) {
                                    // 解绑成功

                                    lockView(facebookLayout, true);
                                    toast(getStringByName("unbind_success"));
                                    // The label change is posted through runOnUiThread, so it runs
                                    // on the main thread whichever thread delivers the callback.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            facebookTipsTv.setText(getStringByName("go_to_bind"));
                                        }
                                    });
                                    // Removing 603 from the console's data makes the next click on
                                    // this row take the bind branch instead of showing the unbind
                                    // confirmation.
                                    XHUserConsole.getInstance().removeSnsData(603);
                                }

                                @Override
                                public void error(String error) {
                                    // 解绑失败
                                    lockView(facebookLayout, true);
                                    toast(error);

                                }
                            });
                        }
                    })
                    .show();

        } else {
            // An anonymous HashMap subclass fills the bind_type parameter in its instance
            // initializer.
            AliReport.getInstance().eventReport("ui_bind_other", new HashMap<String, String>() {{
                put("bind_type","facebook");
            }});
            XHFacebookLogin.getInstance().bind(mActivity, new XHHttpCallback() {
                @Override
                public void success(String msg) {
                    lockView(facebookLayout, true);
                    // 绑定成功
                    toast(getStringByName("bind_success"));
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            facebookTipsTv.setText(getStringByName("bound"));
                        }
                    });
                    // Recording 603 makes the next click on this row show the unbind confirmation.
                    XHUserConsole.getInstance().setSnsData(603);
                }

                @Override
                public void error(String error) {
                    lockView(facebookLayout, true);
                    // 绑定失败
                    toast(error);
                }
            });
        }
    }

    /**
     * Same flow as bindFacebook, using code 602 and XHGoogleLogin. It differs in showing toasts
     * through toastByStringName and in treating some bind errors as silent.
     */
    private void bindGoogle() {
        if (XHUserConsole.getInstance().getUserInfo().getSns_list().contains(602)) {
            new XHTipsDialog(mActivity)
                    .setTipsMsg(getStringByName("google_unbind"))
                    .setLeftMsg(getStringByName("cancel"))
                    .setRightMsg(getStringByName("sure"))
                    .setTipsCallback(new XHTipsCallback() {
                        @Override
                        public void left() {
                            // 取消
                            lockView(googleLayout, true);
                        }

                        @Override
                        public void right() {
                            // On success the Google label goes back to go_to_bind and 602 is
                            // removed from the console's data.
                            XHBindConsole.getInstance().unBindAccount(602, new XHHttpCallback() {
                                @Override
                                public void success(String msg) {
                                    // 解绑成功

                                    lockView(googleLayout, true);
                                    toastByStringName("unbind_success");
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            googleTipsTv.setText(getStringByName("go_to_bind"));
                                        }
                                    });
                                    XHUserConsole.getInstance().removeSnsData(602);
                                }

                                @Override
                                public void error(String error) {
                                    // 解绑失败
                                    lockView(googleLayout, true);
                                    toast(error);

                                }
                            });
                        }
                    })
                    .show();
        } else {
            AliReport.getInstance().eventReport("ui_bind_other", new HashMap<String, String>() {{
                put("bind_type","google");
            }});
            XHGoogleLogin.getInstance().bind(mActivity, new XHHttpCallback() {
                @Override
                public void success(String msg) {
                    lockView(googleLayout, true);
                    // 绑定成功
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Here the success toast is shown inside the posted runnable, together
                            // with the label change.
                            toastByStringName("bind_success");
                            googleTipsTv.setText(getStringByName("bound"));
                        }
                    });
                    XHUserConsole.getInstance().setSnsData(602);
                }

                @Override
                public void error(String error) {
                    lockView(googleLayout, true);
                    // 绑定失败
                    if (error.contains("12501")) {
                        XHDebugUtils.e("google登录取消");
                    } else {
                        toast(error);
                    }
                }
            });
        }
    }

    /**
     * Same flow as bindGoogle, using code 605 and XHTwitterLoginHelper. It uses the same "12501"
     * check on bind errors.
     */
    private void bindTwitter() {
        if (XHUserConsole.getInstance().getUserInfo().getSns_list().contains(605)) {
            new XHTipsDialog(mActivity)
                    .setTipsMsg(getStringByName("twitter_unbind"))
                    .setLeftMsg(getStringByName("cancel"))
                    .setRightMsg(getStringByName("sure"))
                    .setTipsCallback(new XHTipsCallback() {
                        @Override
                        public void left() {
                            // 取消
                            lockView(twitterLayout, true);
                        }

                        @Override
                        public void right() {
                            // On success the Twitter label goes back to go_to_bind and 605 is
                            // removed from the console's data.
                            XHBindConsole.getInstance().unBindAccount(605, new XHHttpCallback() {
                                @Override
                                public void success(String msg) {
                                    // 解绑成功

                                    lockView(twitterLayout, true);
                                    toastByStringName("unbind_success");
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            twitterTipsTv.setText(getStringByName("go_to_bind"));
                                        }
                                    });
                                    XHUserConsole.getInstance().removeSnsData(605);
                                }

                                @Override
                                public void error(String error) {
                                    // 解绑失败
                                    lockView(twitterLayout, true);
                                    toast(error);

                                }
                            });
                        }
                    })
                    .show();
        } else {
            AliReport.getInstance().eventReport("ui_bind_other", new HashMap<String, String>() {{
                put("bind_type","twitter");
            }});
            XHTwitterLoginHelper.getInstance().bind(mActivity, new XHHttpCallback() {
                @Override
                public void success(String msg) {
                    lockView(twitterLayout, true);
                    // 绑定成功
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toastByStringName("bind_success");
                            twitterTipsTv.setText(getStringByName("bound"));
                        }
                    });
                    // Recording 605 switches the next click on this row to the unbind
                    // confirmation.
                    XHUserConsole.getInstance().setSnsData(605);
                }

                @Override
                public void error(String error) {
                    lockView(twitterLayout, true);
                    // 绑定失败
                    if (error.contains("12501")) {
                        XHDebugUtils.e("twitter登录取消");
                    } else {
                        toast(error);
                    }
                }
            });
        }
    }

    /**
     * Reads the email once before posting. An empty email opens the email bind dialog, and a
     * non-empty one opens the password change dialog. In both branches the row lock is released
     * before the child dialog opens, and close() is then called after it is shown.
     */
    private void emailConsole() {
        String email = XHUserConsole.getInstance().getUserInfo().getEmail();
        XHDebugUtils.i("email:" + email);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(email)) {
                    // 绑定邮箱
                    lockView(emailLayout, true);
                    AliReport.getInstance().eventReport("ui_bind_email");
                    // When the bind dialog calls close on its callback, setEmail refreshes emailTv
                    // from the console. The centre itself is not rebuilt.
                    XHEmailBindDialog dialog = new XHEmailBindDialog(mActivity, new XHDialogCallBack() {

                        @Override
                        public void close() {
                            setEmail();
                        }

                    });
                    dialog.show();
                } else {
                    // 密码修改
                    lockView(emailLayout, true);
                    AliReport.getInstance().eventReport("ui_password_mod");
                    XHPasswordAlterDialog passwordAlterDialog = new XHPasswordAlterDialog(mActivity);
                    passwordAlterDialog.show();
                }
                close();
            }
        });
    }

    /**
     * Builds the delete confirmation dialog, shows it, and dismisses this centre right away. All
     * later steps run from that dialog's callbacks. There, unlike the unbind tips dialogs, left
     * submits the deletion and right cancels it.
     */
    private void destroyAccount() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final XHDestroyDialog dialog = new XHDestroyDialog(mActivity);
                dialog.setCallBack(new XHTipsCallback() {
                    @Override
                    public void left() {
                        lockView(destroyLayout, true);
                        AliReport.getInstance().eventReport("ui_account_cancel_submit");
                        // Sends the destroy request with the current login info. On success the
                        // confirmation dialog is dismissed and the SDK logs out on the main
                        // thread. On error only a toast is shown and the confirmation dialog stays
                        // open.
                        XHAccountDestroyModel.destroyAccount(XHUserConsole.getInstance().getUserInfo(), new XHHttpCallback() {
                            @Override
                            public void success(String msg) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        XHSDK.getInstance().logout(mActivity);
                                    }
                                });
                            }

                            @Override
                            public void error(String error) {
                                toast(error);
                            }
                        });
                    }

                    @Override
                    public void right() {
                        lockView(destroyLayout, true);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });

                    }
                });
                dialog.show();
                // The centre closes as soon as the confirmation appears, so a cancelled deletion
                // returns to the game rather than to this dialog.
                dismiss();
            }
        });

    }

    /**
     * Re-reads the email after the bind dialog closes and writes it only when it is non-empty. If
     * the bind was abandoned, emailTv keeps the account name set in initData.
     */
    private void setEmail() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String email = XHUserConsole.getInstance().getUserInfo().getEmail();
                if (!TextUtils.isEmpty(email)) {
                    emailTv.setText(email);
                }
            }
        });
    }

    /**
     * Takes the localized text, not a language code. It returns false whenever XHBean.language
     * contains "ko" or "en" as a substring, so a tag such as "en-US" also matches. Otherwise it
     * returns true only if the text is non-empty. A true result
     * makes the caller replace the text with "go_to_bind" plus the platform name. For "ko" and
     * "en" the dedicated "*_bind_text" string is shown as is.
     */
    private boolean isNotTargetLanguage(String text) {
        for (String targetLanguage : TARGET_LANGUAGE) {
            if (XHBean.language.contains(targetLanguage)) {
                return false;
            }
        }
        // Example: with XHBean.language "ja" and google_bind_text resolving to "Link Google",
        // neither target matches, the result is true, and initBind shows go_to_bind followed by
        // Google.
        return !TextUtils.isEmpty(text);
    }
}
