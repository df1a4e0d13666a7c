package com.ixrotor.vmwidget;

public final class R {

    public static final class anim {
        public static final int shrink_from_bottom = 2130968576;
    }

    public static final class array {
        public static final int country_codes = 2131427336;
        public static final int prefs_vmdialog_layout_name = 2131427332;
        public static final int prefs_vmdialog_layout_value = 2131427333;
        public static final int prefs_vmdialog_primary_button_name = 2131427330;
        public static final int prefs_vmdialog_primary_button_value = 2131427331;
        public static final int prefs_vmdialog_primary_button_whitelist_countries = 2131427334;
        public static final int prefs_vmdialog_primary_button_whitelist_languages = 2131427335;
        public static final int prefs_vmdialog_wait_seconds = 2131427328;
        public static final int prefs_vmdialog_wait_seconds_values = 2131427329;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int cameraBearing = 2130771972;
        public static final int cameraTargetLat = 2130771973;
        public static final int cameraTargetLng = 2130771974;
        public static final int cameraTilt = 2130771975;
        public static final int cameraZoom = 2130771976;
        public static final int mapType = 2130771971;
        public static final int uiCompass = 2130771977;
        public static final int uiRotateGestures = 2130771978;
        public static final int uiScrollGestures = 2130771979;
        public static final int uiTiltGestures = 2130771980;
        public static final int uiZoomControls = 2130771981;
        public static final int uiZoomGestures = 2130771982;
        public static final int useViewLifecycle = 2130771983;
        public static final int zOrderOnTop = 2130771984;
    }

    public static final class color {
        public static final int basic_color = 2131165197;
        public static final int common_action_bar_splitter = 2131165193;
        public static final int common_signin_btn_dark_text_default = 2131165184;
        public static final int common_signin_btn_dark_text_disabled = 2131165186;
        public static final int common_signin_btn_dark_text_focused = 2131165187;
        public static final int common_signin_btn_dark_text_pressed = 2131165185;
        public static final int common_signin_btn_default_background = 2131165192;
        public static final int common_signin_btn_light_text_default = 2131165188;
        public static final int common_signin_btn_light_text_disabled = 2131165190;
        public static final int common_signin_btn_light_text_focused = 2131165191;
        public static final int common_signin_btn_light_text_pressed = 2131165189;
        public static final int common_signin_btn_text_dark = 2131165201;
        public static final int common_signin_btn_text_light = 2131165202;
        public static final int dark_grey = 2131165195;
        public static final int light_grey = 2131165194;
        public static final int transparent = 2131165198;
        public static final int ixrotor_bg_light = 2131165199;
        public static final int ixrotor_bg_light_transparent = 2131165200;
        public static final int very_dark_grey = 2131165196;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131492864;
        public static final int activity_vertical_margin = 2131492865;
        public static final int widget_margin = 2131492866;
    }

    public static final class drawable {
        public static final int background_edit_text = 2130837504;
        public static final int background_fully_rounded = 2130837505;
        public static final int background_fully_rounded_white = 2130837506;
        public static final int background_rounded_bottom = 2130837507;
        public static final int background_transparent = 2130837508;
        public static final int btn_feedback = 2130837509;
        public static final int btn_feedback_normal = 2130837510;
        public static final int btn_feedback_pressed = 2130837511;
        public static final int btn_inapp = 2130837512;
        public static final int btn_inapp_ = 2130837513;
        public static final int btn_inapp_premium = 2130837514;
        public static final int btn_inapp_pressed = 2130837515;
        public static final int btn_launch = 2130837516;
        public static final int btn_preview_ = 2130837517;
        public static final int btn_rateus = 2130837518;
        public static final int btn_rateus_ = 2130837519;
        public static final int btn_rateus_pressed = 2130837520;
        public static final int btn_record_whatsapp_ = 2130837521;
        public static final int btn_s2t_on_record = 2130837522;
        public static final int btn_s2t_record_ = 2130837523;
        public static final int btn_s2t_whatsapp_ = 2130837524;
        public static final int btn_s2t_whatsapp_green = 2130837525;
        public static final int btn_setting = 2130837526;
        public static final int btn_setting_ = 2130837527;
        public static final int btn_setting_pressed = 2130837528;
        public static final int btn_spreadtheword = 2130837529;
        public static final int btn_spreadtheword_ = 2130837530;
        public static final int btn_spreadtheword_pressed = 2130837531;
        public static final int btn_trash = 2130837532;
        public static final int btn_trash_ = 2130837533;
        public static final int btn_trash_pressed = 2130837534;
        public static final int btn_whatsapp_ = 2130837535;
        public static final int btn_whatsapp_green = 2130837536;
        public static final int common_signin_btn_icon_dark = 2130837537;
        public static final int common_signin_btn_icon_disabled_dark = 2130837538;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837539;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837540;
        public static final int common_signin_btn_icon_disabled_light = 2130837541;
        public static final int common_signin_btn_icon_focus_dark = 2130837542;
        public static final int common_signin_btn_icon_focus_light = 2130837543;
        public static final int common_signin_btn_icon_light = 2130837544;
        public static final int common_signin_btn_icon_normal_dark = 2130837545;
        public static final int common_signin_btn_icon_normal_light = 2130837546;
        public static final int common_signin_btn_icon_pressed_dark = 2130837547;
        public static final int common_signin_btn_icon_pressed_light = 2130837548;
        public static final int common_signin_btn_text_dark = 2130837549;
        public static final int common_signin_btn_text_disabled_dark = 2130837550;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837551;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837552;
        public static final int common_signin_btn_text_disabled_light = 2130837553;
        public static final int common_signin_btn_text_focus_dark = 2130837554;
        public static final int common_signin_btn_text_focus_light = 2130837555;
        public static final int common_signin_btn_text_light = 2130837556;
        public static final int common_signin_btn_text_normal_dark = 2130837557;
        public static final int common_signin_btn_text_normal_light = 2130837558;
        public static final int common_signin_btn_text_pressed_dark = 2130837559;
        public static final int common_signin_btn_text_pressed_light = 2130837560;
        public static final int drag_down = 2130837561;
        public static final int drag_left = 2130837562;
        public static final int drag_right = 2130837563;
        public static final int green_line = 2130837564;
        public static final int ic_launcher = 2130837565;
        public static final int ic_plusone_medium_off_client = 2130837566;
        public static final int ic_plusone_small_off_client = 2130837567;
        public static final int ic_plusone_standard_off_client = 2130837568;
        public static final int ic_plusone_tall_off_client = 2130837569;
        public static final int images = 2130837570;
        public static final int launcher = 2130837571;
        public static final int launcher_pressed = 2130837572;
        public static final int rate_icon_small = 2130837573;
        public static final int record = 2130837574;
        public static final int record_whatsapp_pressed = 2130837575;
        public static final int recording_on_colored = 2130837576;
        public static final int recording_on_colored_pressed = 2130837577;
        public static final int recording_on_large = 2130837578;
        public static final int recording_on_large_colored = 2130837579;
        public static final int s2t_large_colored = 2130837580;
        public static final int s2t_whatsapp = 2130837581;
        public static final int s2t_whatsapp_green = 2130837582;
        public static final int s2t_whatsapp_pressed = 2130837583;
        public static final int vmwidget_2btn = 2130837584;
        public static final int vmwidget_medium = 2130837585;
        public static final int vmwidget_s2t_clear = 2130837586;
        public static final int vmwidget_s2t_clear_pressed = 2130837587;
        public static final int vmwidget_small = 2130837588;
        public static final int vmwidget_small_s2t = 2130837589;
        public static final int whatsapp = 2130837590;
        public static final int whatsapp_green = 2130837591;
        public static final int whatsapp_pressed = 2130837592;
    }

    public static final class id {
        public static final int btn_send = 2131230770;
        public static final int debug_contacts = 2131230759;
        public static final int debug_promocode = 2131230760;
        public static final int debug_promocode_text = 2131230761;
        public static final int done = 2131230764;
        public static final int feedback_editText = 2131230769;
        public static final int feedback_title = 2131230768;
        public static final int green_line = 2131230792;
        public static final int hybrid = 2131230724;
        public static final int inApp_button_negative = 2131230788;
        public static final int inApp_button_neutral = 2131230789;
        public static final int inApp_button_positive = 2131230790;
        public static final int inapp_date = 2131230782;
        public static final int inapp_image = 2131230780;
        public static final int inapp_layout = 2131230779;
        public static final int inapp_premium_offer1 = 2131230783;
        public static final int inapp_premium_offer3 = 2131230784;
        public static final int inapp_premium_offer4 = 2131230785;
        public static final int inapp_premium_offer5 = 2131230786;
        public static final int inapp_premium_offer6 = 2131230787;
        public static final int inapp_title = 2131230781;
        public static final int menu_action_feedback = 2131230797;
        public static final int menu_action_settings = 2131230796;
        public static final int name = 2131230766;
        public static final int none = 2131230720;
        public static final int normal = 2131230721;
        public static final int phone_number = 2131230765;
        public static final int s2t_dialog_edittext = 2131230776;
        public static final int s2t_dialog_text1 = 2131230771;
        public static final int s2t_dialog_text2 = 2131230773;
        public static final int s2t_dialog_text3 = 2131230775;
        public static final int s2t_dialog_textsep12 = 2131230772;
        public static final int s2t_dialog_textsep23 = 2131230774;
        public static final int satellite = 2131230722;
        public static final int terrain = 2131230723;
        public static final int vm_action_items_dialog_icon = 2131230777;
        public static final int vm_action_items_dialog_text = 2131230778;
        public static final int vmdialog_btn_open_action_dialog = 2131230749;
        public static final int vmdialog_btn_record_whatsapp = 2131230737;
        public static final int vmdialog_btn_recording_on = 2131230740;
        public static final int vmdialog_btn_s2t_whatsapp = 2131230732;
        public static final int vmdialog_btn_speech2text = 2131230743;
        public static final int vmdialog_btn_trash = 2131230745;
        public static final int vmdialog_btn_whatsapp = 2131230734;
        public static final int vmdialog_dialog_layout = 2131230726;
        public static final int vmdialog_full_dialog_layout = 2131230725;
        public static final int vmdialog_hint_recording_on = 2131230728;
        public static final int vmdialog_hint_text = 2131230727;
        public static final int vmdialog_layout_general_whatsapp = 2131230748;
        public static final int vmdialog_layout_record_button = 2131230736;
        public static final int vmdialog_layout_recording_on = 2131230739;
        public static final int vmdialog_layout_s2t_button = 2131230731;
        public static final int vmdialog_layout_speech2text = 2131230742;
        public static final int vmdialog_layout_whatsapp_button = 2131230733;
        public static final int vmdialog_mode_default = 2131230730;
        public static final int vmdialog_mode_recording = 2131230738;
        public static final int vmdialog_progressBar = 2131230735;
        public static final int vmdialog_progressBar2 = 2131230746;
        public static final int vmdialog_pulldown = 2131230747;
        public static final int vmdialog_share_app = 2131230729;
        public static final int vmdialog_text_recording_on = 2131230741;
        public static final int vmdialog_text_speech2text = 2131230744;
        public static final int vmoffline_feedback_btn = 2131230751;
        public static final int vmoffline_inapp_btn = 2131230755;
        public static final int vmoffline_inapp_layout = 2131230754;
        public static final int vmoffline_inapp_text = 2131230756;
        public static final int vmoffline_layout = 2131230750;
        public static final int vmoffline_rateus = 2131230758;
        public static final int vmoffline_settings_btn = 2131230757;
        public static final int vmoffline_spreadtheword = 2131230753;
        public static final int vmwidget_medium_layout = 2131230794;
        public static final int whatsapp = 2131230763;
        public static final int whatsapp_id = 2131230767;
        public static final int widget_app_name = 2131230795;
        public static final int widget_btn_record = 2131230791;
        public static final int widget_btn_s2t = 2131230793;
        public static final int widget_help_find_text = 2131230752;
        public static final int widget_help_layout = 2131230762;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361792;
    }

    public static final class layout {
        public static final int activity_vmdialog = 2130903040;
        public static final int activity_vmdialog_2btn = 2130903041;
        public static final int activity_vmdialog_basic = 2130903042;
        public static final int activity_vmdialog_record = 2130903043;
        public static final int activity_vmdialog_s2t = 2130903044;
        public static final int activity_vmdialog_single = 2130903045;
        public static final int activity_vmdialog_single_s2t = 2130903046;
        public static final int activity_vmoffline = 2130903047;
        public static final int activity_widgethelp = 2130903048;
        public static final int contact_list = 2130903049;
        public static final int contact_list_item = 2130903050;
        public static final int feedback = 2130903051;
        public static final int s2t_dialog = 2130903052;
        public static final int vm_action_items_dialog = 2130903053;
        public static final int vminapp = 2130903054;
        public static final int vmwidget = 2130903055;
        public static final int vmwidget_2btn = 2130903056;
        public static final int vmwidget_medium = 2130903057;
        public static final int vmwidget_s2t = 2130903058;
    }

    public static final class menu {
        public static final int vmoffline = 2131623936;
    }

    public static final class raw {
        public static final int ordinary = 2131099648;
        public static final int wavm = 2131099649;
    }

    public static final class string {
        public static final int ad_complete_offer = 2131296418;
        public static final int ad_title = 2131296416;
        public static final int ad_watch_video = 2131296417;
        public static final int app_name = 2131296282;
        public static final int audio_error = 2131296381;
        public static final int audio_files_location = 2131296415;
        public static final int auth_client_needs_enabling_title = 2131296277;
        public static final int auth_client_needs_installation_title = 2131296278;
        public static final int auth_client_needs_update_title = 2131296279;
        public static final int auth_client_play_services_err_notification_msg = 2131296280;
        public static final int auth_client_requested_by_msg = 2131296281;
        public static final int auth_client_using_bad_version_title = 2131296276;
        public static final int btn_buy = 2131296331;
        public static final int btn_cancel = 2131296330;
        public static final int btn_free = 2131296332;
        public static final int btn_install = 2131296337;
        public static final int btn_invite = 2131296336;
        public static final int btn_later = 2131296326;
        public static final int btn_promo_code = 2131296333;
        public static final int btn_send = 2131296328;
        public static final int btn_upgrade = 2131296329;
        public static final int common_google_play_services_enable_button = 2131296262;
        public static final int common_google_play_services_enable_text = 2131296261;
        public static final int common_google_play_services_enable_title = 2131296260;
        public static final int common_google_play_services_install_button = 2131296259;
        public static final int common_google_play_services_install_text_phone = 2131296257;
        public static final int common_google_play_services_install_text_tablet = 2131296258;
        public static final int common_google_play_services_install_title = 2131296256;
        public static final int common_google_play_services_invalid_account_text = 2131296268;
        public static final int common_google_play_services_invalid_account_title = 2131296267;
        public static final int common_google_play_services_network_error_text = 2131296266;
        public static final int common_google_play_services_network_error_title = 2131296265;
        public static final int common_google_play_services_unknown_issue = 2131296269;
        public static final int common_google_play_services_unsupported_date_text = 2131296272;
        public static final int common_google_play_services_unsupported_text = 2131296271;
        public static final int common_google_play_services_unsupported_title = 2131296270;
        public static final int common_google_play_services_update_button = 2131296273;
        public static final int common_google_play_services_update_text = 2131296264;
        public static final int common_google_play_services_update_title = 2131296263;
        public static final int common_signin_button_text = 2131296274;
        public static final int common_signin_button_text_long = 2131296275;
        public static final int connection_error = 2131296380;
        public static final int dialog_s2t_select_language_change_language = 2131296323;
        public static final int dialog_s2t_select_language_list_title = 2131296320;
        public static final int dialog_s2t_select_language_text = 2131296322;
        public static final int dialog_s2t_select_language_title = 2131296321;
        public static final int error_no_whatsapp_dialog_title = 2131296391;
        public static final int error_not_supported_by_your_device = 2131296393;
        public static final int error_saving_file = 2131296392;
        public static final int error_try_again = 2131296382;
        public static final int feedback_title = 2131296285;
        public static final int general_loading_please_wait = 2131296334;
        public static final int general_long_loading_please_wait = 2131296335;
        public static final int get_free_complete_offer = 2131296379;
        public static final int get_free_invite = 2131296377;
        public static final int get_free_premium_title = 2131296376;
        public static final int get_free_watch_video = 2131296378;
        public static final int get_vmwa_credit_vmwa = 2131296349;
        public static final int get_vmwa_invite = 2131296350;
        public static final int get_vmwa_promo_code = 2131296352;
        public static final int get_vmwa_promo_code_gift = 2131296353;
        public static final int get_vmwa_toast = 2131296351;
        public static final int google_play_address_ixrotor_developer = 2131296348;
        public static final int google_play_address_vmwa = 2131296346;
        public static final int google_play_address_vmwidget_pro = 2131296347;
        public static final int invite_for_premium_prompt = 2131296373;
        public static final int invite_for_premium_prompt_special_offer = 2131296374;
        public static final int invite_for_to_get_ad_free = 2131296375;
        public static final int invite_friends = 2131296372;
        public static final int menu_action_feedback = 2131296309;
        public static final int menu_action_settings = 2131296308;
        public static final int never_ask_again = 2131296327;
        public static final int no_offer_available = 2131296390;
        public static final int ok = 2131296325;
        public static final int pref_vmdialog_close_after_settings = 2131296288;
        public static final int pref_vmdialog_close_after_settings_summary = 2131296287;
        public static final int pref_vmdialog_layout_summary = 2131296298;
        public static final int pref_vmdialog_layout_title = 2131296299;
        public static final int prefs_category_general = 2131296296;
        public static final int prefs_category_offline = 2131296294;
        public static final int prefs_category_phone_calls = 2131296295;
        public static final int prefs_no_ads_title = 2131296305;
        public static final int prefs_no_wa_credit_title = 2131296306;
        public static final int prefs_open_for_unsuccessful_calls_title = 2131296297;
        public static final int prefs_open_s2t_with_intent = 2131296307;
        public static final int prefs_s2t_language_title = 2131296289;
        public static final int prefs_vmdialog_primary_button_summary = 2131296290;
        public static final int prefs_vmdialog_primary_button_title = 2131296291;
        public static final int prefs_vmoffline_default_mode_summary = 2131296292;
        public static final int prefs_vmoffline_default_mode_title = 2131296293;
        public static final int premium_hint_enter_promocode = 2131296369;
        public static final int premium_offer1 = 2131296357;
        public static final int premium_offer2 = 2131296358;
        public static final int premium_offer3 = 2131296359;
        public static final int premium_offer4 = 2131296360;
        public static final int premium_offer5 = 2131296361;
        public static final int premium_offer6 = 2131296362;
        public static final int premium_offer_date = 2131296355;
        public static final int premium_offer_title = 2131296354;
        public static final int premium_offer_title_premium_user = 2131296356;
        public static final int premium_only = 2131296370;
        public static final int premium_package1 = 2131296364;
        public static final int premium_package2 = 2131296365;
        public static final int premium_package_title = 2131296363;
        public static final int promo_code_invalid_or_used_toast = 2131296387;
        public static final int promo_code_network_error_toast = 2131296388;
        public static final int promo_code_success_toast = 2131296371;
        public static final int public_key_part_1 = 2131296411;
        public static final int public_key_part_2 = 2131296412;
        public static final int public_key_part_3 = 2131296413;
        public static final int public_key_part_4 = 2131296414;
        public static final int rate_us_message = 2131296283;
        public static final int rate_us_title = 2131296284;
        public static final int s2tdialog_send_by_sms = 2131296317;
        public static final int s2tdialog_send_by_whatsapp = 2131296318;
        public static final int s2tdialog_text_hi = 2131296324;
        public static final int s2tdialog_title = 2131296316;
        public static final int send_mail_title = 2131296286;
        public static final int sharing_failed_to_send_sms = 2131296383;
        public static final int sharing_succeeded_to_send_sms = 2131296319;
        public static final int subscription_expired = 2131296368;
        public static final int toast_s2t_in_your_language_is_bad = 2131296389;
        public static final int upgrade_dialog_premium_feature = 2131296367;
        public static final int upgrade_dialog_text = 2131296366;
        public static final int vmdialog_btn_record_whatsapp = 2131296313;
        public static final int vmdialog_btn_s2t_whatsapp = 2131296312;
        public static final int vmdialog_btn_whatsapp_whatsapp = 2131296314;
        public static final int vmdialog_choose_action_title = 2131296315;
        public static final int vmdialog_failed_to_get_supported_languages_toast = 2131296386;
        public static final int vmdialog_hint_default = 2131296310;
        public static final int vmdialog_hint_recording_started = 2131296311;
        public static final int vmdialog_layout_basic = 2131296300;
        public static final int vmdialog_layout_single_btn = 2131296303;
        public static final int vmdialog_layout_single_s2t = 2131296304;
        public static final int vmdialog_layout_three_btn_s2t = 2131296301;
        public static final int vmdialog_layout_three_btn_wa = 2131296302;
        public static final int vmdialog_looking_for_supported_languages_toast = 2131296385;
        public static final int vmdialog_nowhatsapp_toast = 2131296384;
        public static final int vmoffline_inapp = 2131296340;
        public static final int vmoffline_no_action = 2131296345;
        public static final int vmoffline_preview = 2131296338;
        public static final int vmoffline_preview_description = 2131296339;
        public static final int vmoffline_rateus = 2131296341;
        public static final int vmoffline_settings = 2131296343;
        public static final int vmoffline_spreadtheword = 2131296344;
        public static final int vmoffline_twiizeapps = 2131296342;
        public static final int widget_help_dialog_negative = 2131296405;
        public static final int widget_help_dialog_positive = 2131296404;
        public static final int widget_help_dialog_text = 2131296403;
        public static final int widget_help_dialog_title = 2131296402;
        public static final int widget_help_find_gingerbread = 2131296398;
        public static final int widget_help_find_honeycomb = 2131296399;
        public static final int widget_help_find_ics = 2131296400;
        public static final int widget_help_find_the_widget = 2131296397;
        public static final int widget_help_how_title = 2131296396;
        public static final int widget_help_move_the_widget = 2131296401;
        public static final int widget_help_title = 2131296394;
        public static final int widget_help_why = 2131296395;
        public static final int widget_name_large = 2131296410;
        public static final int widget_name_medium = 2131296408;
        public static final int widget_name_medium_2btn = 2131296409;
        public static final int widget_name_small = 2131296406;
        public static final int widget_name_small_s2t = 2131296407;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558400;
        public static final int AppTheme = 2131558401;
        public static final int IxrotorDialogTheme = 2131558405;
        public static final int IxrotorTheme = 2131558404;
        public static final int IxrotorThemeTranslucentLight = 2131558402;
        public static final int IxrotorThemeTranslucentLightDialog = 2131558403;
        public static final int IxrotorThemeWithTitle = 2131558406;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};
    }

    public static final class xml {
        public static final int settings = 2131034112;
        public static final int vmwidget_info = 2131034113;
        public static final int vmwidget_info_2btn = 2131034114;
        public static final int vmwidget_info_medium = 2131034115;
        public static final int vmwidget_info_s2t = 2131034116;
    }
}
