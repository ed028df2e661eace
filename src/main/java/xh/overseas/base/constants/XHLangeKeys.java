/*
 * Defines string keys for user-facing messages and labels, grouped by login, registration,
 * password, binding, payment and account deletion. Every value is its constant's name in lower
 * case, e.g. BIND_MAILBOX is "bind_mailbox". The interface has no methods and serves only as a
 * holder of constants.
 */
package xh.overseas.base.constants;

/**
 * Interface fields are implicitly public static final, so each key is a compile-time constant and
 * is inlined wherever it is referenced. Nothing enforces unique values, so two constants with the
 * same value would select the same text.
 */
public interface XHLangeKeys {
    String REGISTER_SUCCESS = "register_success";

    String BIND_MAILBOX = "bind_mailbox";
    String SWITCH_ACCOUNT = "switch_account";
    String LOG_IN = "log_in";
    String REGISTER = "register";
    String HINT = "hint";
    String SUBMIT = "submit";
    String CONFIRM_SENDING = "confirm_sending";
    String USER_AGREEMENT = "user_agreement";
    String PRIVACY_AGREEMENT = "privacy_agreement";
    String AGREE = "agree";
    String ALTER_PASSWORD_SUCCESS = "alter_password_success";
    String EMAIL_BIND_SUCCESS = "email_bind_success";
    String FORGET_PASSWORD_SUCCESS = "forget_password_success";
    String FORGET_PASSWORD = "forget_password";
    String NET_ERROR = "net_error";
    String EMAIL = "email";
    String OLD_PASSWORD = "old_password";
    String NEW_PASSWORD = "new_password";
    String BIND_SUCCESS = "bind_success";
    String UNBIND_SUCCESS = "unbind_success";
    String LOGGING_IN = "logging_in";
    String IGNORE = "ignore";
    String BOUND = "bound";
    String CANCEL = "cancel";
    String PASSWORD = "password";
    /**
     * LOGIN_SUCCESS, PAY_SUCCESS and PAY_FAIL also exist in XHConstant with upper-case values. The
     * two sets are different keys, and code that imports both must qualify the names.
     */
    String LOGIN_SUCCESS = "login_success";
    String EXIT_TIPS = "exit_tips";
    String PAY_SUCCESS = "pay_success";
    String PAY_FAIL = "pay_fail";
    String PAY_CANCEL = "pay_cancel";
    String SEND = "send";
    String VERIFICATION_CODE = "verification_code";
    String SURE = "sure";
    String TO_BIND = "to_bind";
    String RETRIEVE_PASSWORD = "retrieve_password";
    String GO_TO_BIND = "go_to_bind";
    String BIND_PASSWORD_HINT = "bind_password_hint";
    String CONTINUE_TIPS = "continue_tips";
    String CHANGE_PASSWORD = "change_password";
    String DESTROY_TIPS = "destroy_tips";
    String VERIFICATION_TIPS = "verification_tips";
    String GUEST = "guest";
    String CONFIRM = "confirm";
    String ACCOUNT_DESTRUCTION = "account_destruction";
    String DESTROY_NO_OK = "destroy_no_ok";
    String ACCOUNT_DESTRUCTION_TIPS = "account_destruction_tips";
    String PLEASE_ENTER_DESTROY_TIPS = "please_enter_destroy_tips";

    /**
     * Prompt keys, one per input a form may ask for: agreement, code, confirmation, old and new
     * password, email and password.
     */
    String PLEASE_AGREE_USER_AGREEMENT = "please_agree_user_agreement";
    String PLEASE_ENTER_SMS_CODE = "please_enter_sms_code";
    String PLEASE_ENTER_CODE = "please_enter_code";
    String PLEASE_CONFIRM = "please_confirm";
    String PLEASE_ENTER_NEW_PASSWORD = "please_enter_new_password";
    String PLEASE_ENTER_OLD_PASSWORD = "please_enter_old_password";
    String PLEASE_ENTER_EMAIL_AND_PASSWORD = "please_enter_email_and_password";
    String PLEASE_ENTER_PASSWORD = "please_enter_password";
    String PLEASE_ENTER_EMAIL = "please_enter_email";

    /**
     * Per-provider bind text and the email binding warning, kept apart from the login and unbind
     * keys below.
     */
    String GOOGLE_BIND_TEXT = "google_bind_text";
    String FACEBOOK_BIND_TEXT = "facebook_bind_text";
    String TWITTER_BIND_TEXT = "twitter_bind_text";
    String EMAIL_BIND_TEXT = "email_bind_text";
    String EMAIL_BIND_WARN_TIP = "email_bind_warn_tip";

    String GOOGLE_LOGIN = "google_login";
    String FACEBOOK_LOGIN = "facebook_login";
    String GUEST_LOGIN = "guest_login";
    String UNBIND = "unbind";

    String GOOGLE_BINDING = "google_binding";
    String FACEBOOK_BINDING = "facebook_binding";
    String GOOGLE_UNBIND = "google_unbind";
    String FACEBOOK_UNBIND = "facebook_unbind";
    String TWITTER_UNBIND = "twitter_unbind";
}
