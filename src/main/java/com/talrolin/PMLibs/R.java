package com.talrolin.PMLibs;

public final class R {

    public static final class attr {
        public static final int centered = 2130771973;
        public static final int clipPadding = 2130771984;
        public static final int fadeDelay = 2130771995;
        public static final int fadeLength = 2130771996;
        public static final int fades = 2130771994;
        public static final int fillColor = 2130771977;
        public static final int footerColor = 2130771985;
        public static final int footerIndicatorHeight = 2130771988;
        public static final int footerIndicatorStyle = 2130771987;
        public static final int footerIndicatorUnderlinePadding = 2130771989;
        public static final int footerLineHeight = 2130771986;
        public static final int footerPadding = 2130771990;
        public static final int gapWidth = 2130771983;
        public static final int lineWidth = 2130771982;
        public static final int pageColor = 2130771978;
        public static final int radius = 2130771979;
        public static final int selectedBold = 2130771991;
        public static final int selectedColor = 2130771974;
        public static final int snap = 2130771980;
        public static final int strokeColor = 2130771981;
        public static final int strokeWidth = 2130771975;
        public static final int titlePadding = 2130771992;
        public static final int topPadding = 2130771993;
        public static final int unselectedColor = 2130771976;
        public static final int vpiCirclePageIndicatorStyle = 2130771968;
        public static final int vpiLinePageIndicatorStyle = 2130771969;
        public static final int vpiTabPageIndicatorStyle = 2130771971;
        public static final int vpiTitlePageIndicatorStyle = 2130771970;
        public static final int vpiUnderlinePageIndicatorStyle = 2130771972;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131165184;
        public static final int default_circle_indicator_snap = 2131165185;
        public static final int default_line_indicator_centered = 2131165186;
        public static final int default_title_indicator_selected_bold = 2131165187;
        public static final int default_underline_indicator_fades = 2131165188;
    }

    public static final class color {
        public static final int crude_blue = 2131099667;
        public static final int crude_green = 2131099668;
        public static final int default_circle_indicator_fill_color = 2131099656;
        public static final int default_circle_indicator_page_color = 2131099657;
        public static final int default_circle_indicator_stroke_color = 2131099658;
        public static final int default_line_indicator_selected_color = 2131099659;
        public static final int default_line_indicator_unselected_color = 2131099660;
        public static final int default_title_indicator_footer_color = 2131099661;
        public static final int default_title_indicator_selected_color = 2131099662;
        public static final int default_title_indicator_text_color = 2131099663;
        public static final int default_underline_indicator_selected_color = 2131099664;
        public static final int red = 2131099666;
        public static final int vpi__background_holo_dark = 2131099648;
        public static final int vpi__background_holo_light = 2131099649;
        public static final int vpi__bright_foreground_disabled_holo_dark = 2131099652;
        public static final int vpi__bright_foreground_disabled_holo_light = 2131099653;
        public static final int vpi__bright_foreground_holo_dark = 2131099650;
        public static final int vpi__bright_foreground_holo_light = 2131099651;
        public static final int vpi__bright_foreground_inverse_holo_dark = 2131099654;
        public static final int vpi__bright_foreground_inverse_holo_light = 2131099655;
        public static final int vpi__dark_theme = 2131099669;
        public static final int vpi__light_theme = 2131099670;
        public static final int white = 2131099665;
    }

    public static final class dimen {
        public static final int default_circle_indicator_radius = 2131296256;
        public static final int default_circle_indicator_stroke_width = 2131296257;
        public static final int default_line_indicator_gap_width = 2131296259;
        public static final int default_line_indicator_line_width = 2131296258;
        public static final int default_line_indicator_stroke_width = 2131296260;
        public static final int default_title_indicator_clip_padding = 2131296261;
        public static final int default_title_indicator_footer_indicator_height = 2131296263;
        public static final int default_title_indicator_footer_indicator_underline_padding = 2131296264;
        public static final int default_title_indicator_footer_line_height = 2131296262;
        public static final int default_title_indicator_footer_padding = 2131296265;
        public static final int default_title_indicator_text_size = 2131296266;
        public static final int default_title_indicator_title_padding = 2131296267;
        public static final int default_title_indicator_top_padding = 2131296268;
    }

    public static final class drawable {
        public static final int account = 2130837504;
        public static final int arrow = 2130837505;
        public static final int arrow_firm = 2130837506;
        public static final int arrow_soft = 2130837507;
        public static final int arrow_steady = 2130837508;
        public static final int background = 2130837509;
        public static final int balloon_overlay_bg_selector = 2130837510;
        public static final int balloon_overlay_close = 2130837511;
        public static final int balloon_overlay_focused = 2130837512;
        public static final int balloon_overlay_unfocused = 2130837513;
        public static final int briefcase = 2130837514;
        public static final int bw_img_holder = 2130837515;
        public static final int bw_logo_small = 2130837516;
        public static final int bw_nav = 2130837517;
        public static final int bwdir_img_holder = 2130837518;
        public static final int close_button = 2130837519;
        public static final int collapse_black = 2130837520;
        public static final int custom_shape = 2130837521;
        public static final int database_settings = 2130837522;
        public static final int directory = 2130837523;
        public static final int directory_settings = 2130837524;
        public static final int droppin = 2130837525;
        public static final int graph = 2130837526;
        public static final int header_section = 2130837527;
        public static final int ic_launcher = 2130837528;
        public static final int icon = 2130837529;
        public static final int listview_separator = 2130837530;
        public static final int marker = 2130837531;
        public static final int marker2 = 2130837532;
        public static final int mydirectory = 2130837533;
        public static final int news = 2130837534;
        public static final int news_settings = 2130837535;
        public static final int padlock_settings = 2130837536;
        public static final int padopen_settings = 2130837537;
        public static final int popup_window_bg = 2130837538;
        public static final int portpin = 2130837539;
        public static final int price_header = 2130837540;
        public static final int prices = 2130837541;
        public static final int prices_header = 2130837542;
        public static final int prices_settings = 2130837543;
        public static final int refresh = 2130837544;
        public static final int regions = 2130837545;
        public static final int sections = 2130837546;
        public static final int spinner = 2130837547;
        public static final int ss_image_holder = 2130837548;
        public static final int ss_logo = 2130837549;
        public static final int ss_nav = 2130837550;
        public static final int ssdir_image_holder = 2130837551;
        public static final int uilabel_bg = 2130837552;
        public static final int vpi__tab_indicator = 2130837553;
        public static final int vpi__tab_selected_focused_holo = 2130837554;
        public static final int vpi__tab_selected_holo = 2130837555;
        public static final int vpi__tab_selected_pressed_holo = 2130837556;
        public static final int vpi__tab_unselected_focused_holo = 2130837557;
        public static final int vpi__tab_unselected_holo = 2130837558;
        public static final int vpi__tab_unselected_pressed_holo = 2130837559;
    }

    public static final class id {
        public static final int a1 = 2131034116;
        public static final int a2 = 2131034117;
        public static final int a3 = 2131034118;
        public static final int a4 = 2131034119;
        public static final int a5 = 2131034120;
        public static final int accountbutton = 2131034232;
        public static final int app_login = 2131034220;
        public static final int balloon_inner_layout = 2131034122;
        public static final int balloon_item_snippet = 2131034124;
        public static final int balloon_item_title = 2131034123;
        public static final int balloon_main_layout = 2131034121;
        public static final int btn_about = 2131034169;
        public static final int btn_action = 2131034130;
        public static final int ch = 2131034210;
        public static final int close_img_button = 2131034125;
        public static final int cname = 2131034215;
        public static final int cservices = 2131034217;
        public static final int daily = 2131034138;
        public static final int date = 2131034207;
        public static final int directorybutton = 2131034231;
        public static final int dismiss_button = 2131034189;
        public static final int findout_more_button = 2131034199;
        public static final int first_inner_layout = 2131034132;
        public static final int first_value = 2131034134;
        public static final int flagImg = 2131034216;
        public static final int foo = 2131034172;
        public static final int graph_img = 2131034149;
        public static final int headLine = 2131034154;
        public static final int header = 2131034128;
        public static final int high = 2131034211;
        public static final int ifo180_price = 2131034177;
        public static final int ifo180_trend = 2131034178;
        public static final int ifo380_price = 2131034175;
        public static final int ifo380_trend = 2131034176;
        public static final int ih_close = 2131034161;
        public static final int ih_contract = 2131034162;
        public static final int ih_date = 2131034158;
        public static final int ih_price = 2131034160;
        public static final int ih_trend = 2131034159;
        public static final int ihistory_cell_layout = 2131034157;
        public static final int index = 2131034133;
        public static final int index_history_holder = 2131034164;
        public static final int index_history_layout = 2131034163;
        public static final int index_history_layout2 = 2131034171;
        public static final int index_name = 2131034136;
        public static final int indicator = 2131034195;
        public static final int infull_button = 2131034146;
        public static final int jobtitle = 2131034205;
        public static final int label1 = 2131034165;
        public static final int label2 = 2131034166;
        public static final int label3 = 2131034168;
        public static final int label4 = 2131034170;
        public static final int label_1 = 2131034137;
        public static final int label_2 = 2131034139;
        public static final int label_3 = 2131034141;
        public static final int label_4 = 2131034145;
        public static final int lastday_trend = 2131034167;
        public static final int latestNewsLayout = 2131034156;
        public static final int linearrow = 2131034152;
        public static final int listViewLayout = 2131034126;
        public static final int listViewSearchLayout = 2131034187;
        public static final int ll_crude_price = 2131034147;
        public static final int ll_first = 2131034148;
        public static final int ll_second = 2131034150;
        public static final int low = 2131034212;
        public static final int lp_cell_layout = 2131034173;
        public static final int mapview = 2131034190;
        public static final int mdo_price = 2131034179;
        public static final int mdo_trend = 2131034180;
        public static final int member_msg = 2131034201;
        public static final int member_title = 2131034200;
        public static final int mgo_price = 2131034181;
        public static final int mgo_trend = 2131034182;
        public static final int msg = 2131034213;
        public static final int msg_error = 2131034224;
        public static final int mt = 2131034208;
        public static final int myListView = 2131034129;
        public static final int name = 2131034204;
        public static final int nav = 2131034127;
        public static final int newsItemDetailLayout = 2131034193;
        public static final int newsbutton = 2131034229;
        public static final int newsitem_access_layout = 2131034191;
        public static final int noaccess_layout = 2131034196;
        public static final int none = 2131034112;
        public static final int pageviewer = 2131034194;
        public static final int pass = 2131034222;
        public static final int person_cell_layout = 2131034203;
        public static final int ph_cell_layout = 2131034183;
        public static final int port_name = 2131034174;
        public static final int recently_seen_cell_layout = 2131034214;
        public static final int refresh_button = 2131034233;
        public static final int refreshbutton = 2131034228;
        public static final int search_str = 2131034188;
        public static final int second_inner_layout = 2131034135;
        public static final int section_list = 2131034218;
        public static final int signInLayout = 2131034219;
        public static final int signin_button = 2131034202;
        public static final int smallImg = 2131034153;
        public static final int spread = 2131034184;
        public static final int standFirst = 2131034155;
        public static final int submit_btn = 2131034223;
        public static final int subs_msg = 2131034198;
        public static final int subs_title = 2131034197;
        public static final int subtitle = 2131034226;
        public static final int textSeparator = 2131034186;
        public static final int third_inner_layout = 2131034144;
        public static final int thirty_day = 2131034142;
        public static final int title = 2131034225;
        public static final int title_subtitle_layout = 2131034115;
        public static final int topicsbutton = 2131034230;
        public static final int trend = 2131034209;
        public static final int triangle = 2131034113;
        public static final int underline = 2131034114;
        public static final int username = 2131034221;
        public static final int volatility = 2131034185;
        public static final int webview = 2131034143;
        public static final int webview_inner_layout = 2131034227;
        public static final int webview_popup_layout = 2131034131;
        public static final int week = 2131034151;
        public static final int weekly = 2131034140;
        public static final int worksfor = 2131034206;
        public static final int wv = 2131034192;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131230720;
        public static final int default_title_indicator_footer_indicator_style = 2131230721;
        public static final int default_underline_indicator_fade_delay = 2131230722;
        public static final int default_underline_indicator_fade_length = 2131230723;
    }

    public static final class layout {
        public static final int address_cell = 2130903040;
        public static final int balloon_overlay = 2130903041;
        public static final int company_details_layout = 2130903042;
        public static final int crude_price_popup = 2130903043;
        public static final int crude_prices_cell = 2130903044;
        public static final int custom_layout = 2130903045;
        public static final int findout_more = 2130903046;
        public static final int index_history_cell = 2130903047;
        public static final int index_history_cell2 = 2130903048;
        public static final int index_history_layout = 2130903049;
        public static final int index_history_layout2 = 2130903050;
        public static final int latest_news = 2130903051;
        public static final int latest_prices_cell = 2130903052;
        public static final int list_footer = 2130903053;
        public static final int list_header = 2130903054;
        public static final int listview_search_template = 2130903055;
        public static final int listview_template = 2130903056;
        public static final int listview_template_2 = 2130903057;
        public static final int main = 2130903058;
        public static final int mapview_layout = 2130903059;
        public static final int newsitem_access = 2130903060;
        public static final int newsitem_detail = 2130903061;
        public static final int newsitem_noaccess = 2130903062;
        public static final int person_cell = 2130903063;
        public static final int price_history_cell = 2130903064;
        public static final int prices_no_access_cell = 2130903065;
        public static final int recently_seen_cell = 2130903066;
        public static final int section_listview = 2130903067;
        public static final int signin_layout = 2130903068;
        public static final int title_subtitle_cell = 2130903069;
        public static final int webview_popup = 2130903070;
    }

    public static final class menu {
        public static final int details_ss_menu = 2131492864;
        public static final int mainmenu_ss = 2131492865;
        public static final int object_detail_menu = 2131492866;
    }

    public static final class raw {
        public static final int impact = 2130968576;
    }

    public static final class string {
        public static final int account = 2131427335;
        public static final int app_name = 2131427329;
        public static final int background = 2131427336;
        public static final int background2 = 2131427337;
        public static final int desc = 2131427330;
        public static final int directory = 2131427333;
        public static final int hello = 2131427328;
        public static final int mydirectory = 2131427334;
        public static final int news = 2131427331;
        public static final int pass = 2131427340;
        public static final int prices = 2131427332;
        public static final int refresh = 2131427343;
        public static final int search_place_holder = 2131427342;
        public static final int submit = 2131427341;
        public static final int subs_title = 2131427338;
        public static final int topics = 2131427344;
        public static final int username = 2131427339;
    }

    public static final class style {
        public static final int TextAppearance_TabPageIndicator = 2131361795;
        public static final int Theme_PageIndicatorDefaults = 2131361792;
        public static final int Theme_WindowBackground = 2131361796;
        public static final int Widget = 2131361793;
        public static final int Widget_TabPageIndicator = 2131361794;
    }

    public static final class styleable {
        public static final int[] CirclePageIndicator = {16842948, R.attr.centered, R.attr.strokeWidth, R.attr.fillColor, R.attr.pageColor, R.attr.radius, R.attr.snap, R.attr.strokeColor};
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 1;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 2;
        public static final int[] LinePageIndicator = {R.attr.centered, R.attr.selectedColor, R.attr.strokeWidth, R.attr.unselectedColor, R.attr.lineWidth, R.attr.gapWidth};
        public static final int LinePageIndicator_centered = 0;
        public static final int LinePageIndicator_gapWidth = 5;
        public static final int LinePageIndicator_lineWidth = 4;
        public static final int LinePageIndicator_selectedColor = 1;
        public static final int LinePageIndicator_strokeWidth = 2;
        public static final int LinePageIndicator_unselectedColor = 3;
        public static final int[] TitlePageIndicator = {16842901, 16842904, R.attr.selectedColor, R.attr.clipPadding, R.attr.footerColor, R.attr.footerLineHeight, R.attr.footerIndicatorStyle, R.attr.footerIndicatorHeight, R.attr.footerIndicatorUnderlinePadding, R.attr.footerPadding, R.attr.selectedBold, R.attr.titlePadding, R.attr.topPadding};
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 3;
        public static final int TitlePageIndicator_footerColor = 4;
        public static final int TitlePageIndicator_footerIndicatorHeight = 7;
        public static final int TitlePageIndicator_footerIndicatorStyle = 6;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
        public static final int TitlePageIndicator_footerLineHeight = 5;
        public static final int TitlePageIndicator_footerPadding = 9;
        public static final int TitlePageIndicator_selectedBold = 10;
        public static final int TitlePageIndicator_selectedColor = 2;
        public static final int TitlePageIndicator_titlePadding = 11;
        public static final int TitlePageIndicator_topPadding = 12;
        public static final int[] UnderlinePageIndicator = {R.attr.selectedColor, R.attr.fades, R.attr.fadeDelay, R.attr.fadeLength};
        public static final int UnderlinePageIndicator_fadeDelay = 2;
        public static final int UnderlinePageIndicator_fadeLength = 3;
        public static final int UnderlinePageIndicator_fades = 1;
        public static final int UnderlinePageIndicator_selectedColor = 0;
        public static final int[] ViewPagerIndicator = {R.attr.vpiCirclePageIndicatorStyle, R.attr.vpiLinePageIndicatorStyle, R.attr.vpiTitlePageIndicatorStyle, R.attr.vpiTabPageIndicatorStyle, R.attr.vpiUnderlinePageIndicatorStyle};
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
    }
}
