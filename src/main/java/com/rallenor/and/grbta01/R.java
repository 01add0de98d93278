package com.rallenor.and.grbta01;

public final class R {

	public static final class styleable {

		public static final int FontFamilyFont_font = 0;

		public static final int FontFamilyFont_fontStyle = 1;

		public static final int FontFamilyFont_fontWeight = 2;

		public static final int FontFamily_fontProviderAuthority = 0;

		public static final int FontFamily_fontProviderCerts = 1;

		public static final int FontFamily_fontProviderFetchStrategy = 2;

		public static final int FontFamily_fontProviderFetchTimeout = 3;

		public static final int FontFamily_fontProviderPackage = 4;

		public static final int FontFamily_fontProviderQuery = 5;

		public static final int MaxHeightRecyclerView_maxHeight = 0;

		public static final int[] FontFamily = {
				0x7f020001, 0x7f020002, 0x7f020003, 0x7f020004,
				0x7f020005, 0x7f020006
		};

		public static final int[] FontFamilyFont = {
				0x7f020000, 0x7f020007, 0x7f020008
		};

		public static final int[] MaxHeightRecyclerView = {
				0x7f020009
		};
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0c0000;

		public static final int AppTheme = 0x7f0c0001;

		/**
		 * Activity页面基本样式
		 */
		public static final int ArkActivityTheme = 0x7f0c0002;

		public static final int ArkDefaultFullScreenDialogAnimation = 0x7f0c0003;

		public static final int ArkDefaultPermissionActivityTheme = 0x7f0c0004;

		/**
		 * Dialog样式
		 */
		public static final int DialogIOSAnimation = 0x7f0c0005;

		public static final int TextAppearance_Compat_Notification = 0x7f0c0006;

		public static final int TextAppearance_Compat_Notification_Info = 0x7f0c0007;

		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0c0008;

		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0c0009;

		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0c000a;

		public static final int TextAppearance_Compat_Notification_Media = 0x7f0c000b;

		public static final int TextAppearance_Compat_Notification_Time = 0x7f0c000c;

		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0c000d;

		public static final int TextAppearance_Compat_Notification_Title = 0x7f0c000e;

		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0c000f;

		public static final int Widget_Compat_NotificationActionContainer = 0x7f0c0010;

		public static final int Widget_Compat_NotificationActionText = 0x7f0c0011;

		public static final int ark_cash_dialog = 0x7f0c0012;
	}

	public static final class string {
		public static final int app_name = 0x7f0b0000;

		public static final int ark_app_name = 0x7f0b0001;

		public static final int back_login = 0x7f0b0002;

		public static final int complete_register = 0x7f0b0003;

		public static final int confirm = 0x7f0b0004;

		public static final int fast_register = 0x7f0b0005;

		public static final int forget_password = 0x7f0b0006;

		public static final int hours_ago = 0x7f0b0007;

		public static final int huo_hint_account = 0x7f0b0008;

		public static final int huo_hint_cert = 0x7f0b0009;

		public static final int huo_hint_password = 0x7f0b000a;

		public static final int huo_hint_real_name = 0x7f0b000b;

		public static final int huo_input_get_code = 0x7f0b000c;

		public static final int huo_input_hint_code = 0x7f0b000d;

		public static final int huo_input_hint_phone = 0x7f0b000e;

		public static final int huo_input_hint_phone_pwd = 0x7f0b000f;

		public static final int huo_sdk_mine = 0x7f0b0010;

		public static final int huo_sdk_try_play = 0x7f0b0011;

		public static final int huo_user_digits = 0x7f0b0012;

		public static final int just_now = 0x7f0b0013;

		public static final int login_game = 0x7f0b0014;

		public static final int minutes_ago = 0x7f0b0015;

		public static final int one_key_register = 0x7f0b0016;

		public static final int phone_reg = 0x7f0b0017;

		public static final int phone_register = 0x7f0b0018;

		public static final int real_name_auth = 0x7f0b0019;

		public static final int status_bar_notification_info_overflow = 0x7f0b001a;

		public static final int user_login = 0x7f0b001b;

		public static final int username_name_register = 0x7f0b001c;

		public static final int username_register = 0x7f0b001d;
	}

	public static final class mipmap {
		public static final int ark_activity_bg = 0x7f0a0000;

		public static final int ark_activity_bg_h = 0x7f0a0001;

		public static final int ark_ali_icon = 0x7f0a0002;

		public static final int ark_btn_bg = 0x7f0a0003;

		public static final int ark_gg_icon = 0x7f0a0004;

		public static final int ark_head_def = 0x7f0a0005;

		public static final int ark_icon_back = 0x7f0a0006;

		public static final int ark_icon_card = 0x7f0a0007;

		public static final int ark_icon_cash_dialog_close = 0x7f0a0008;

		public static final int ark_icon_code = 0x7f0a0009;

		public static final int ark_icon_idcard = 0x7f0a000a;

		public static final int ark_icon_name = 0x7f0a000b;

		public static final int ark_icon_next = 0x7f0a000c;

		public static final int ark_icon_phone = 0x7f0a000d;

		public static final int ark_icon_qq = 0x7f0a000e;

		public static final int ark_icon_user = 0x7f0a000f;

		public static final int ark_kf_icon = 0x7f0a0010;

		public static final int ark_line_left = 0x7f0a0011;

		public static final int ark_line_right = 0x7f0a0012;

		public static final int ark_red_envelopes = 0x7f0a0013;

		public static final int ark_red_rule = 0x7f0a0014;

		public static final int ark_yh_icon = 0x7f0a0015;

		public static final int back = 0x7f0a0016;

		public static final int bg_hor = 0x7f0a0017;

		public static final int bg_ver = 0x7f0a0018;

		public static final int black_next_icon = 0x7f0a0019;

		public static final int code_icon = 0x7f0a001a;

		public static final int emile_icon = 0x7f0a001b;

		public static final int feedback_icon = 0x7f0a001c;

		public static final int feedbackist_icon = 0x7f0a001d;

		public static final int finish = 0x7f0a001e;

		public static final int float_hide_active = 0x7f0a001f;

		public static final int float_hide_bg = 0x7f0a0020;

		public static final int float_hide_normal = 0x7f0a0021;

		public static final int floater_hide_tips_02 = 0x7f0a0022;

		public static final int floater_hide_tips_03 = 0x7f0a0023;

		public static final int ic_launcher = 0x7f0a0024;

		public static final int logo = 0x7f0a0025;

		public static final int logo_float_bg = 0x7f0a0026;

		public static final int logo_float_bg_demo = 0x7f0a0027;

		public static final int logo_float_half = 0x7f0a0028;

		public static final int logo_float_half_demo = 0x7f0a0029;

		public static final int logo_float_half_right = 0x7f0a002a;

		public static final int logo_float_half_right_demo = 0x7f0a002b;

		public static final int mobile_icon = 0x7f0a002c;

		public static final int mobile_registration = 0x7f0a002d;

		public static final int one_click_registration = 0x7f0a002e;

		public static final int password_icon = 0x7f0a002f;

		public static final int real_name_icon = 0x7f0a0030;

		public static final int user_registration = 0x7f0a0031;

		public static final int username_icon = 0x7f0a0032;

		public static final int wx = 0x7f0a0033;

		public static final int zfb = 0x7f0a0034;
	}

	public static final class layout {
		public static final int activity_simulate = 0x7f090000;

		public static final int ark_activity_account_login = 0x7f090001;

		public static final int ark_activity_binding_mobile = 0x7f090002;

		public static final int ark_activity_pay = 0x7f090003;

		public static final int ark_activity_real_name = 0x7f090004;

		public static final int ark_activity_red_envelopes = 0x7f090005;

		public static final int ark_activity_user = 0x7f090006;

		public static final int ark_activity_wxpay = 0x7f090007;

		public static final int ark_dialog_cash = 0x7f090008;

		public static final int ark_dialog_visitor_tips = 0x7f090009;

		public static final int ark_item_case_level_list = 0x7f09000a;

		public static final int ark_item_red_gift = 0x7f09000b;

		public static final int notification_action = 0x7f09000c;

		public static final int notification_action_tombstone = 0x7f09000d;

		public static final int notification_media_action = 0x7f09000e;

		public static final int notification_media_cancel_action = 0x7f09000f;

		public static final int notification_template_big_media = 0x7f090010;

		public static final int notification_template_big_media_custom = 0x7f090011;

		public static final int notification_template_big_media_narrow = 0x7f090012;

		public static final int notification_template_big_media_narrow_custom = 0x7f090013;

		public static final int notification_template_custom_big = 0x7f090014;

		public static final int notification_template_icon_group = 0x7f090015;

		public static final int notification_template_lines_media = 0x7f090016;

		public static final int notification_template_media = 0x7f090017;

		public static final int notification_template_media_custom = 0x7f090018;

		public static final int notification_template_part_chronometer = 0x7f090019;

		public static final int notification_template_part_time = 0x7f09001a;

		public static final int test_main_activity = 0x7f09001b;
	}

	public static final class integer {
		public static final int cancel_button_image_alpha = 0x7f080000;

		public static final int status_bar_notification_info_maxnum = 0x7f080001;
	}

	public static final class id {
		public static final int action0 = 0x7f070000;

		public static final int action_container = 0x7f070001;

		public static final int action_divider = 0x7f070002;

		public static final int action_image = 0x7f070003;

		public static final int action_text = 0x7f070004;

		public static final int actions = 0x7f070005;

		public static final int ark_btn = 0x7f070006;

		public static final int ark_btn_back = 0x7f070007;

		public static final int ark_btn_bind_cancel = 0x7f070008;

		public static final int ark_btn_bind_sure = 0x7f070009;

		public static final int ark_btn_binding = 0x7f07000a;

		public static final int ark_btn_login = 0x7f07000b;

		public static final int ark_btn_sub = 0x7f07000c;

		public static final int ark_btn_switch_account = 0x7f07000d;

		public static final int ark_btn_tixian = 0x7f07000e;

		public static final int ark_edit_ali_name = 0x7f07000f;

		public static final int ark_edit_alr_acc = 0x7f070010;

		public static final int ark_edit_card = 0x7f070011;

		public static final int ark_edit_code = 0x7f070012;

		public static final int ark_edit_mobile = 0x7f070013;

		public static final int ark_edit_name = 0x7f070014;

		public static final int ark_grid_view = 0x7f070015;

		public static final int ark_iv_back = 0x7f070016;

		public static final int ark_iv_bg = 0x7f070017;

		public static final int ark_iv_close = 0x7f070018;

		public static final int ark_level = 0x7f070019;

		public static final int ark_list = 0x7f07001a;

		public static final int ark_ll_ali = 0x7f07001b;

		public static final int ark_ll_rule = 0x7f07001c;

		public static final int ark_ll_wx = 0x7f07001d;

		public static final int ark_ll_zfb = 0x7f07001e;

		public static final int ark_llf = 0x7f07001f;

		public static final int ark_llmoney = 0x7f070020;

		public static final int ark_llq = 0x7f070021;

		public static final int ark_name = 0x7f070022;

		public static final int ark_red = 0x7f070023;

		public static final int ark_rl_dialog = 0x7f070024;

		public static final int ark_rl_dialog_ali = 0x7f070025;

		public static final int ark_rl_dialog_rule = 0x7f070026;

		public static final int ark_root = 0x7f070027;

		public static final int ark_scrollview = 0x7f070028;

		public static final int ark_swipe = 0x7f070029;

		public static final int ark_tv_bind_content = 0x7f07002a;

		public static final int ark_tv_card_state = 0x7f07002b;

		public static final int ark_tv_content = 0x7f07002c;

		public static final int ark_tv_get_code = 0x7f07002d;

		public static final int ark_tv_go_bind = 0x7f07002e;

		public static final int ark_tv_mobile = 0x7f07002f;

		public static final int ark_tv_money = 0x7f070030;

		public static final int ark_tv_money_k = 0x7f070031;

		public static final int ark_tv_money_total = 0x7f070032;

		public static final int ark_tv_no_bind = 0x7f070033;

		public static final int ark_tv_price = 0x7f070034;

		public static final int ark_tv_qq = 0x7f070035;

		public static final int ark_tv_rule = 0x7f070036;

		public static final int ark_tv_tishi = 0x7f070037;

		public static final int ark_tv_title = 0x7f070038;

		public static final int arl_ll_login = 0x7f070039;

		public static final int async = 0x7f07003a;

		public static final int blocking = 0x7f07003b;

		public static final int cancel_action = 0x7f07003c;

		public static final int chronometer = 0x7f07003d;

		public static final int end_padder = 0x7f07003e;

		public static final int forever = 0x7f07003f;

		public static final int icon = 0x7f070040;

		public static final int icon_group = 0x7f070041;

		public static final int info = 0x7f070042;

		public static final int italic = 0x7f070043;

		public static final int iv_head = 0x7f070044;

		public static final int line1 = 0x7f070045;

		public static final int line3 = 0x7f070046;

		public static final int media_actions = 0x7f070047;

		public static final int normal = 0x7f070048;

		public static final int notification_background = 0x7f070049;

		public static final int notification_main_column = 0x7f07004a;

		public static final int notification_main_column_container = 0x7f07004b;

		public static final int right_icon = 0x7f07004c;

		public static final int right_side = 0x7f07004d;

		public static final int scroll = 0x7f07004e;

		public static final int status_bar_latest_event_content = 0x7f07004f;

		public static final int text = 0x7f070050;

		public static final int text2 = 0x7f070051;

		public static final int text_tip = 0x7f070052;

		public static final int time = 0x7f070053;

		public static final int title = 0x7f070054;

		public static final int tv = 0x7f070055;

		public static final int tv_hidefloat = 0x7f070056;

		public static final int tv_loging = 0x7f070057;

		public static final int tv_pay = 0x7f070058;

		public static final int tv_role = 0x7f070059;

		public static final int tv_showfloat = 0x7f07005a;

		public static final int view = 0x7f07005b;

		public static final int webview = 0x7f07005c;
	}

	public static final class drawable {
		public static final int ark_sdk_float_hide_anim = 0x7f060000;

		public static final int ark_selector_cash_money_bg = 0x7f060001;

		public static final int ark_selector_cash_money_btn_text_color = 0x7f060002;

		public static final int ark_selector_code_btn_text_color = 0x7f060003;

		public static final int ark_selector_getcode_textcolor = 0x7f060004;

		public static final int ark_selector_real_name_text_color = 0x7f060005;

		public static final int ark_selector_tixian_btn_bg = 0x7f060006;

		public static final int ark_shape_bind_btn_bg = 0x7f060007;

		public static final int ark_shape_cash_money_bg = 0x7f060008;

		public static final int ark_shape_cash_money_bg_no = 0x7f060009;

		public static final int ark_shape_cash_money_dialog_bg = 0x7f06000a;

		public static final int ark_shape_code_btn_bg = 0x7f06000b;

		public static final int ark_shape_diamond_bg = 0x7f06000c;

		public static final int ark_shape_feedback_select_bg = 0x7f06000d;

		public static final int ark_shape_go_binding_bg = 0x7f06000e;

		public static final int ark_shape_login_bg = 0x7f06000f;

		public static final int ark_shape_login_btn_bg = 0x7f060010;

		public static final int ark_shape_login_edittext_bg = 0x7f060011;

		public static final int ark_shape_no_binding_bg = 0x7f060012;

		public static final int ark_shape_phone_edittext_bg = 0x7f060013;

		public static final int ark_shape_real_name_textview_bg = 0x7f060014;

		public static final int ark_shape_red_bing_dialog_bg = 0x7f060015;

		public static final int ark_shape_red_ke_btn_bg = 0x7f060016;

		public static final int ark_shape_red_wei_btn_bg = 0x7f060017;

		public static final int ark_shape_red_yi_btn_bg = 0x7f060018;

		public static final int ark_shape_table_bg = 0x7f060019;

		public static final int ark_shape_theme_bg = 0x7f06001a;

		public static final int ark_shape_tixian_btn_bg = 0x7f06001b;

		public static final int ark_shape_tixian_no_btn_bg = 0x7f06001c;

		public static final int ic_floater_hidden_icon = 0x7f06001d;

		public static final int ic_launcher = 0x7f06001e;

		public static final int notification_action_background = 0x7f06001f;

		public static final int notification_bg = 0x7f060020;

		public static final int notification_bg_low = 0x7f060021;

		public static final int notification_bg_low_normal = 0x7f060022;

		public static final int notification_bg_low_pressed = 0x7f060023;

		public static final int notification_bg_normal = 0x7f060024;

		public static final int notification_bg_normal_pressed = 0x7f060025;

		public static final int notification_icon_background = 0x7f060026;

		public static final int notification_template_icon_bg = 0x7f060027;

		public static final int notification_template_icon_low_bg = 0x7f060028;

		public static final int notification_tile_bg = 0x7f060029;

		public static final int notify_panel_notification_icon_bg = 0x7f06002a;
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 0x7f050000;

		public static final int compat_button_inset_vertical_material = 0x7f050001;

		public static final int compat_button_padding_horizontal_material = 0x7f050002;

		public static final int compat_button_padding_vertical_material = 0x7f050003;

		public static final int compat_control_corner_material = 0x7f050004;

		public static final int mohist_utility_large_pad_min_height = 0x7f050005;

		public static final int mohist_utility_large_pad_min_width = 0x7f050006;

		public static final int notification_action_icon_size = 0x7f050007;

		public static final int notification_action_text_size = 0x7f050008;

		public static final int notification_big_circle_margin = 0x7f050009;

		public static final int notification_content_margin_start = 0x7f05000a;

		public static final int notification_large_icon_height = 0x7f05000b;

		public static final int notification_large_icon_width = 0x7f05000c;

		public static final int notification_main_column_padding_top = 0x7f05000d;

		public static final int notification_media_narrow_margin = 0x7f05000e;

		public static final int notification_right_icon_size = 0x7f05000f;

		public static final int notification_right_side_padding_top = 0x7f050010;

		public static final int notification_small_icon_background_padding = 0x7f050011;

		public static final int notification_small_icon_size_as_large = 0x7f050012;

		public static final int notification_subtext_size = 0x7f050013;

		public static final int notification_top_pad = 0x7f050014;

		public static final int notification_top_pad_large_text = 0x7f050015;
	}

	public static final class color {
		public static final int ark_color2782cc = 0x7f040000;

		public static final int ark_color2a2a2a = 0x7f040001;

		public static final int ark_color333333 = 0x7f040002;

		public static final int ark_color3C71FB = 0x7f040003;

		public static final int ark_color3b6be8 = 0x7f040004;

		public static final int ark_color4570E1 = 0x7f040005;

		public static final int ark_color5DB1FF = 0x7f040006;

		public static final int ark_color666666 = 0x7f040007;

		public static final int ark_color7E7E7E = 0x7f040008;

		public static final int ark_color999999 = 0x7f040009;

		public static final int ark_colorA9A9A9 = 0x7f04000a;

		public static final int ark_colorAccent = 0x7f04000b;

		public static final int ark_colorB4B4B4 = 0x7f04000c;

		public static final int ark_colorBCBCBC = 0x7f04000d;

		public static final int ark_colorC95555 = 0x7f04000e;

		public static final int ark_colorDBEAFF = 0x7f04000f;

		public static final int ark_colorECECEC = 0x7f040010;

		public static final int ark_colorF66770 = 0x7f040011;

		public static final int ark_colorFD2929 = 0x7f040012;

		public static final int ark_colorFF6905 = 0x7f040013;

		public static final int ark_colorPrimaryDark = 0x7f040014;

		public static final int ark_color_black = 0x7f040015;

		public static final int ark_color_transparent = 0x7f040016;

		public static final int ark_color_white = 0x7f040017;

		public static final int ark_colora4a4a4 = 0x7f040018;

		public static final int ark_colore1e1e1 = 0x7f040019;

		public static final int ark_coloreb2a2e = 0x7f04001a;

		public static final int ark_colorff6600 = 0x7f04001b;

		public static final int ark_float_bg = 0x7f04001c;

		public static final int ark_login_bg = 0x7f04001d;

		public static final int ark_login_btn_bg = 0x7f04001e;

		public static final int ark_login_editetext_bg = 0x7f04001f;

		public static final int ark_login_name_text = 0x7f040020;

		public static final int background_light_dark = 0x7f040021;

		/**
		 * 公共色值
		 */
		public static final int black = 0x7f040022;

		public static final int colorControlActivated = 0x7f040023;

		public static final int colorSplashBackground = 0x7f040024;

		public static final int colorToolbarText = 0x7f040025;

		public static final int colorTransparent = 0x7f040026;

		public static final int defaultDivisionLine = 0x7f040027;

		public static final int defaultHintText = 0x7f040028;

		public static final int defaultLinkText = 0x7f040029;

		public static final int defaultMainText = 0x7f04002a;

		public static final int notification_action_color_filter = 0x7f04002b;

		public static final int notification_icon_bg_color = 0x7f04002c;

		public static final int notification_material_background_media_default_color = 0x7f04002d;

		public static final int primary_text_default_material_dark = 0x7f04002e;

		public static final int ripple_material_light = 0x7f04002f;

		public static final int secondary_text_default_material_dark = 0x7f040030;

		public static final int secondary_text_default_material_light = 0x7f040031;

		/**
		 * 悬浮球颜色
		 */
		public static final int selector_text_color_floater_hidden = 0x7f040032;

		public static final int switch_blue = 0x7f040033;

		public static final int w1 = 0x7f040034;

		public static final int w2 = 0x7f040035;

		public static final int w3 = 0x7f040036;

		public static final int w4 = 0x7f040037;

		public static final int w5 = 0x7f040038;

		public static final int white = 0x7f040039;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 0x7f030000;
	}

	public static final class attr {
		public static final int font = 0x7f020000;

		public static final int fontProviderAuthority = 0x7f020001;

		public static final int fontProviderCerts = 0x7f020002;

		public static final int fontProviderFetchStrategy = 0x7f020003;

		public static final int fontProviderFetchTimeout = 0x7f020004;

		public static final int fontProviderPackage = 0x7f020005;

		public static final int fontProviderQuery = 0x7f020006;

		public static final int fontStyle = 0x7f020007;

		public static final int fontWeight = 0x7f020008;

		public static final int maxHeight = 0x7f020009;
	}

	public static final class anim {
		/**
		 * Dialog弹出动画
		 */
		public static final int ark_dialog_scale_in = 0x7f010000;

		public static final int ark_dialog_scale_out = 0x7f010001;
	}
}
