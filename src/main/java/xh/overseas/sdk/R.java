package xh.overseas.sdk;

/**
 * Wrapper class for the resources in this library.
 */
public final class R {
    private R() {
    }

    /**
     * Resource identifiers for animations in this library.
     */
    public static final class anim {
        public static final int xh_anim_slide_in_bottom = 2130772009;
        public static final int xh_anim_slide_out_bottom = 2130772010;

        private anim() {
        }
    }

    /**
     * Resource identifiers for colors in this library.
     */
    public static final class color {
        public static final int black = 2131099712;
        public static final int blue = 2131099713;
        public static final int blue_best = 2131099715;
        public static final int blue_more = 2131099716;
        public static final int gray = 2131099796;
        public static final int gray_text = 2131099797;
        public static final int purple_200 = 2131099957;
        public static final int purple_500 = 2131099958;
        public static final int purple_700 = 2131099959;
        public static final int red_text = 2131100012;
        public static final int teal_200 = 2131099973;
        public static final int teal_700 = 2131099974;
        public static final int white = 2131099994;

        private color() {
        }
    }

    /**
     * Resource identifiers for drawables in this library.
     */
    public static final class drawable {
        public static final int xh_box = 2131231307;
        public static final int xh_close_icon = 2131231308;
        public static final int xh_dialog_blue_best_concern_bg = 2131231309;
        public static final int xh_dialog_blue_concern_bg = 2131231310;
        public static final int xh_dialog_blue_more_concern_bg = 2131231311;
        public static final int xh_dialog_blue_more_small_concern_bg = 2131231312;
        public static final int xh_dialog_gray_concern_bg = 2131231313;
        public static final int xh_dialog_gray_half_concern_bg = 2131231314;
        public static final int xh_dialog_gray_text_concern_bg = 2131231315;
        public static final int xh_dialog_white_concern_bg = 2131231316;
        public static final int xh_facebook_icon = 2131231317;
        public static final int xh_google_icon = 2131231318;
        public static final int xh_head_icon = 2131231319;
        public static final int xh_icon_apple = 2131231320;
        public static final int xh_icon_email = 2131231321;
        public static final int xh_icon_facebook = 2131231322;
        public static final int xh_left_back_icon = 2131231323;
        public static final int xh_loading = 2131231324;
        public static final int xh_right_back_icon = 2131231325;
        public static final int xh_selbox = 2131231326;
        public static final int xh_select_false_icon = 2131231327;
        public static final int xh_select_true_icon = 2131231328;
        public static final int xh_twitter_icon = 2131231329;

        private drawable() {
        }
    }

    /**
     * Resource identifiers for views in this library.
     */
    public static final class id {
        public static final int imageView = 2131362092;
        public static final int imageView1 = 2131362093;
        public static final int imageView11 = 2131362094;
        public static final int imageView2 = 2131362095;
        public static final int imageView21 = 2131362096;
        public static final int textView = 2131362510;
        public static final int textView6 = 2131362514;
        public static final int textView65 = 2131362515;
        public static final int textView654 = 2131362516;
        public static final int view = 2131362559;
        public static final int view2 = 2131362560;
        public static final int view3 = 2131362561;

        public static final int xh_account_close = 2131362658;
        public static final int xh_account_code_et = 2131362659;
        public static final int xh_account_email_et = 2131362660;
        public static final int xh_account_password_et = 2131362661;
        public static final int xh_account_send_btn = 2131362662;
        public static final int xh_account_submit_btn = 2131362663;

        public static final int xh_dialog_destroy_layout_cancel_btn = 2131362664;
        public static final int xh_dialog_destroy_layout_confirm_btn = 2131362665;
        public static final int xh_dialog_destroy_layout_content_et = 2131362666;
        public static final int xh_dialog_destroy_layout_tips_content_tv = 2131362667;
        public static final int xh_dialog_destroy_layout_tips_tv = 2131362668;
        public static final int xh_dialog_destroy_layout_title_tv = 2131362669;
        public static final int xh_dialog_email_bind_layout_bind_close_iv = 2131362670;
        public static final int xh_dialog_email_bind_layout_bind_code_et = 2131362671;
        public static final int xh_dialog_email_bind_layout_bind_email_et = 2131362672;
        public static final int xh_dialog_email_bind_layout_bind_password_et = 2131362673;
        public static final int xh_dialog_email_bind_layout_bind_send_btn = 2131362674;
        public static final int xh_dialog_email_bind_layout_bind_submit_btn = 2131362675;
        public static final int xh_dialog_email_bind_layout_tips_tv = 2131362676;
        public static final int xh_dialog_email_bind_layout_title_tv = 2131362677;
        public static final int xh_dialog_email_register_layout_agree_img = 2131362678;
        public static final int xh_dialog_email_register_layout_agree_tv = 2131362679;
        public static final int xh_dialog_email_register_layout_back_iv = 2131362680;
        public static final int xh_dialog_email_register_layout_close_iv = 2131362681;
        public static final int xh_dialog_email_register_layout_code_et = 2131362682;
        public static final int xh_dialog_email_register_layout_email_code_ll = 2131362683;
        public static final int xh_dialog_email_register_layout_email_et = 2131362684;
        public static final int xh_dialog_email_register_layout_password_et = 2131362685;
        public static final int xh_dialog_email_register_layout_privacy_submit_btn = 2131362686;
        public static final int xh_dialog_email_register_layout_root_ll = 2131362687;
        public static final int xh_dialog_email_register_layout_send_btn = 2131362688;
        public static final int xh_dialog_email_register_layout_title_tv = 2131362689;
        public static final int xh_dialog_exit_layout_cancel_btn = 2131362690;
        public static final int xh_dialog_exit_layout_confirm_btn = 2131362691;
        public static final int xh_dialog_exit_layout_content_tv = 2131362692;
        public static final int xh_dialog_guest_tips_layout_guest_bind_btn = 2131362693;
        public static final int xh_dialog_guest_tips_layout_guest_continue_btn = 2131362694;
        public static final int xh_dialog_guest_tips_layout_guest_msg_tv = 2131362695;
        public static final int xh_dialog_guest_tips_layout_ignore_btn = 2131362696;
        public static final int xh_dialog_guest_tips_layout_ignore_tips_tv = 2131362697;
        public static final int xh_dialog_guest_tips_layout_title_tv = 2131362698;
        public static final int xh_dialog_login_layout_login_email_et = 2131362699;
        public static final int xh_dialog_login_layout_login_facebook_img = 2131362700;
        public static final int xh_dialog_login_layout_login_forget_tv = 2131362701;
        public static final int xh_dialog_login_layout_login_google_img = 2131362702;
        public static final int xh_dialog_login_layout_login_guest_btn = 2131362703;
        public static final int xh_dialog_login_layout_login_login_btn = 2131362704;
        public static final int xh_dialog_login_layout_login_password_et = 2131362705;
        public static final int xh_dialog_login_layout_login_register_tv = 2131362706;
        public static final int xh_dialog_login_layout_login_twitter_img = 2131362707;
        public static final int xh_dialog_login_layout_title_tv = 2131362708;
        public static final int xh_dialog_login_loading_layout_content_tv = 2131362709;
        public static final int xh_dialog_login_loading_layout_email_tv = 2131362710;
        public static final int xh_dialog_login_loading_layout_switch_tv = 2131362711;
        public static final int xh_dialog_password_alter_layout_passowrd_submit_btn = 2131362712;
        public static final int xh_dialog_password_alter_layout_password_close_img = 2131362713;
        public static final int xh_dialog_password_alter_layout_password_new_et = 2131362714;
        public static final int xh_dialog_password_alter_layout_password_old_et = 2131362715;
        public static final int xh_dialog_password_alter_layout_title_tv = 2131362716;
        public static final int xh_dialog_password_forget_layout_forget_back_img = 2131362717;
        public static final int xh_dialog_password_forget_layout_forget_email_et = 2131362718;
        public static final int xh_dialog_password_forget_layout_forget_submit_btn = 2131362719;
        public static final int xh_dialog_password_forget_layout_tips_tv = 2131362720;
        public static final int xh_dialog_password_forget_layout_title_tv = 2131362721;
        public static final int xh_dialog_password_reset_layout_reset_code_et = 2131362722;
        public static final int xh_dialog_password_reset_layout_reset_password_close_img = 2131362723;
        public static final int xh_dialog_password_reset_layout_reset_password_et = 2131362724;
        public static final int xh_dialog_password_reset_layout_reset_send_btn = 2131362725;
        public static final int xh_dialog_password_reset_layout_reset_submit_btn = 2131362726;
        public static final int xh_dialog_password_reset_layout_title_tv = 2131362727;
        public static final int xh_dialog_user_center_layout_destruction_account_tv = 2131362728;
        public static final int xh_dialog_user_center_layout_user_email_tips_tv = 2131362729;
        public static final int xh_dialog_user_center_layout_user_facebook_tips_tv = 2131362730;
        public static final int xh_dialog_user_center_layout_user_google_tips_tv = 2131362731;
        public static final int xh_dialog_user_center_layout_user_switch_btn = 2131362732;
        public static final int xh_dialog_user_center_layout_user_twitter_tips_tv = 2131362733;

        public static final int xh_layout = 2131362734;
        public static final int xh_left_btn = 2131362735;
        public static final int xh_loading_img = 2131362736;
        public static final int xh_loading_progressBar = 2131362737;
        public static final int xh_loading_tv = 2131362738;
        public static final int xh_module_layout = 2131362740;
        public static final int xh_pay_web = 2131362741;
        public static final int xh_right_btn = 2131362742;
        public static final int xh_tips_tv = 2131362743;
        public static final int xh_user_destroy_layout = 2131362744;
        public static final int xh_user_email_layout = 2131362745;
        public static final int xh_user_email_tv = 2131362746;
        public static final int xh_user_facebook_layout = 2131362747;
        public static final int xh_user_google_layout = 2131362748;
        public static final int xh_user_twitter_layout = 2131362749;
        public static final int xh_web = 2131362750;
        public static final int xh_web_close_iv = 2131362751;
        public static final int xh_web_view = 2131362752;

        private id() {
        }
    }

    /**
     * Resource identifiers for layouts in this library.
     */
    public static final class layout {
        public static final int xh_dialog_account_cancel_layout = 2131558627;
        public static final int xh_dialog_destroy_layout = 2131558628;
        public static final int xh_dialog_email_bind_layout = 2131558629;
        public static final int xh_dialog_email_landscape_layout = 2131558630;
        public static final int xh_dialog_email_portrait_layout = 2131558631;
        public static final int xh_dialog_exit_layout = 2131558632;
        public static final int xh_dialog_guest_tips_layout = 2131558633;
        public static final int xh_dialog_layout = 2131558634;
        public static final int xh_dialog_loading_layout = 2131558635;
        public static final int xh_dialog_login_landscape_layout = 2131558636;
        public static final int xh_dialog_login_loading_layout = 2131558637;
        public static final int xh_dialog_login_portrait_layout = 2131558638;
        public static final int xh_dialog_password_alter_layout = 2131558639;
        public static final int xh_dialog_password_forget_landscape_layout = 2131558640;
        public static final int xh_dialog_password_forget_portrait_layout = 2131558641;
        public static final int xh_dialog_password_reset_layout = 2131558642;
        public static final int xh_dialog_pay_layout = 2131558643;
        public static final int xh_dialog_tips_layout = 2131558644;
        public static final int xh_dialog_user_center_landscape_layout = 2131558645;
        public static final int xh_dialog_user_center_portrait_layout = 2131558646;
        public static final int xh_dialog_webview_layout = 2131558647;

        private layout() {
        }
    }

    /**
     * Resource identifiers for strings in this library.
     */
    public static final class string {
        public static final int account_destruction = 2131886469;
        public static final int account_destruction_tips = 2131886470;
        public static final int agree = 2131886471;
        public static final int alter_password_success = 2131886472;
        public static final int app_name = 2131886163;
        public static final int bind_mailbox = 2131886473;
        public static final int bind_password_hint = 2131886474;
        public static final int bind_success = 2131886475;
        public static final int bound = 2131886476;
        public static final int cancel = 2131886477;
        public static final int change_password = 2131886478;
        public static final int confirm = 2131886502;
        public static final int confirm_sending = 2131886503;
        public static final int continue_tips = 2131886504;
        public static final int destroy_no_ok = 2131886505;
        public static final int destroy_tips = 2131886506;
        public static final int email = 2131886507;
        public static final int email_bind_success = 2131886508;
        public static final int email_bind_text = 2131886509;
        public static final int email_bind_warn_tip = 2131886510;
        public static final int exit_tips = 2131886511;
        public static final int facebook_app_id = 2131886512;
        public static final int facebook_bind_text = 2131886513;
        public static final int facebook_binding = 2131886514;
        public static final int facebook_client_token = 2131886515;
        public static final int facebook_login = 2131886516;
        public static final int facebook_unbind = 2131886517;
        public static final int fb_login_protocol_scheme = 2131886518;
        public static final int forget_password = 2131886519;
        public static final int forget_password_success = 2131886520;
        public static final int go_to_bind = 2131886522;
        public static final int google_bind_text = 2131886525;
        public static final int google_binding = 2131886526;
        public static final int google_login = 2131886528;
        public static final int google_unbind = 2131886530;
        public static final int guest = 2131886531;
        public static final int guest_login = 2131886532;
        public static final int hint = 2131886533;
        public static final int ignore = 2131886534;
        public static final int log_in = 2131886535;
        public static final int logging_in = 2131886536;
        public static final int login_success = 2131886537;
        public static final int net_error = 2131886539;
        public static final int new_password = 2131886540;
        public static final int old_password = 2131886541;
        public static final int password = 2131886542;
        public static final int pay_cancel = 2131886543;
        public static final int pay_fail = 2131886544;
        public static final int pay_success = 2131886545;
        public static final int please_agree_user_agreement = 2131886546;
        public static final int please_confirm = 2131886547;
        public static final int please_enter_code = 2131886548;
        public static final int please_enter_destroy_tips = 2131886549;
        public static final int please_enter_email = 2131886550;
        public static final int please_enter_email_and_password = 2131886551;
        public static final int please_enter_new_password = 2131886552;
        public static final int please_enter_old_password = 2131886553;
        public static final int please_enter_password = 2131886554;
        public static final int please_enter_sms_code = 2131886555;
        public static final int privacy_agreement = 2131886556;
        public static final int register = 2131886558;
        public static final int register_success = 2131886559;
        public static final int retrieve_password = 2131886560;
        public static final int send = 2131886561;
        public static final int server_client_id = 2131886562;
        public static final int submit = 2131886563;
        public static final int sure = 2131886564;
        public static final int switch_account = 2131886565;
        public static final int to_bind = 2131886566;
        public static final int unbind = 2131886567;
        public static final int unbind_success = 2131886568;
        public static final int user_agreement = 2131886569;
        public static final int verification_code = 2131886570;
        public static final int verification_tips = 2131886571;

        private string() {
        }
    }

    /**
     * Resource identifiers for styles in this library.
     */
    public static final class style {
        public static final int xh_bottom_dialog_bg_style = 2131952460;
        public static final int xh_dialog_style = 2131952461;
        public static final int xh_show_dialog_animStyle = 2131952462;

        private style() {
        }
    }
}
