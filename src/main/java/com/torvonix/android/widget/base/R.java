package com.torvonix.android.widget.base;

public final class R
{
  public static final class attr
  {
  }

  public static final class color
  {
    public static final int black = 2131099659;
    public static final int blue = 2131099660;
    public static final int color_black = 2131099648;
    public static final int color_button = 2131099655;
    public static final int color_coffee = 2131099654;
    public static final int color_white = 2131099649;
    public static final int guide_bg = 2131099658;
    public static final int halftransparent = 2131099656;
    public static final int pnTC = 2131099657;
    public static final int recommend_dialog_between_btn_color = 2131099653;
    public static final int recommend_dialog_line_color = 2131099650;
    public static final int recommend_dialog_text_color = 2131099652;
    public static final int white_without_transparent = 2131099651;
  }

  public static final class drawable
  {
    public static final int bg_alarm = 2130837504;
    public static final int blue_line = 2130837505;
    public static final int bt_bg = 2130837506;
    public static final int bt_selected = 2130837507;
    public static final int bt_unselected = 2130837508;
    public static final int config_bg = 2130837509;
    public static final int config_bt_bg = 2130837510;
    public static final int ic_launcher = 2130837511;
    public static final int icon = 2130837512;
    public static final int icon_download = 2130837513;
    public static final int loadmore_bg = 2130837514;
    public static final int loadmore_selected = 2130837515;
    public static final int loadmore_unselected = 2130837516;
    public static final int loadzdbox_bg = 2130837517;
    public static final int loadzdbox_selected = 2130837518;
    public static final int loadzdbox_unselected = 2130837519;
    public static final int settingfc = 2130837520;
    public static final int widget_background_selected_white = 2130837521;
    public static final int widget_background_unselected_white = 2130837522;
    public static final int wifi_guide = 2130837523;
    public static final int wifi_off = 2130837524;
    public static final int wifi_on = 2130837525;
    public static final int wifibackground = 2130837526;
  }

  public static final class id
  {
    public static final int RelativeLayout = 2131296262;
    public static final int WebView = 2131296271;
    public static final int abitem = 2131296286;
    public static final int appNameTextView = 2131296257;
    public static final int btlayout = 2131296278;
    public static final int choose_widget = 2131296276;
    public static final int details = 2131296270;
    public static final int donetext = 2131296269;
    public static final int fbitem = 2131296284;
    public static final int functionTextView = 2131296259;
    public static final int icon = 2131296265;
    public static final int imageView1 = 2131296275;
    public static final int kpiconImageView = 2131296256;
    public static final int leftImageView = 2131296264;
    public static final int leftRelativeLayout = 2131296263;
    public static final int linearLayout1 = 2131296274;
    public static final int loadmoreImageView = 2131296280;
    public static final int loadzdboxImageView = 2131296279;
    public static final int mailTextView = 2131296260;
    public static final int proBar = 2131296268;
    public static final int proText = 2131296267;
    public static final int qqTextView = 2131296261;
    public static final int relativeLayout = 2131296281;
    public static final int scrollView1 = 2131296273;
    public static final int textErrorView = 2131296272;
    public static final int title = 2131296266;
    public static final int upitem = 2131296285;
    public static final int versionTextView = 2131296258;
    public static final int wifiImageView = 2131296283;
    public static final int wifiSettingTextView = 2131296282;
    public static final int zdtool = 2131296277;
  }

  public static final class layout
  {
    public static final int about_layout = 2130903040;
    public static final int config_layout = 2130903041;
    public static final int download_notify = 2130903042;
    public static final int normal_notify = 2130903043;
    public static final int webview_layout = 2130903044;
    public static final int widget_guide = 2130903045;
    public static final int wifiwidget_layout = 2130903046;
  }

  public static final class menu
  {
    public static final int mainmenu = 2131230720;
  }

  public static final class string
  {
    public static final int about = 2131034143;
    public static final int aboutversion = 2131034144;
    public static final int add_guide = 2131034153;
    public static final int app_download_service_text = 2131034131;
    public static final int app_name = 2131034113;
    public static final int app_name_process = 2131034114;
    public static final int cancel = 2131034152;
    public static final int channel = 2131034112;
    public static final int click_addwidget = 2131034155;
    public static final int click_choosewidget = 2131034156;
    public static final int click_install = 2131034164;
    public static final int configToast = 2131034138;
    public static final int configlfbt = 2131034136;
    public static final int configrgbt = 2131034137;
    public static final int copyright = 2131034148;
    public static final int done = 2131034158;
    public static final int download = 2131034126;
    public static final int download_back = 2131034116;
    public static final int download_cancel = 2131034115;
    public static final int download_f = 2131034119;
    public static final int download_finished = 2131034122;
    public static final int download_more = 2131034163;
    public static final int download_zdbox = 2131034162;
    public static final int downloading = 2131034118;
    public static final int email = 2131034146;
    public static final int enterinto_background_downdload = 2131034132;
    public static final int freeback = 2131034141;
    public static final int function = 2131034145;
    public static final int group = 2131034147;
    public static final int guide = 2131034134;
    public static final int hello = 2131034165;
    public static final int installed_toast = 2131034120;
    public static final int isInstalledZDBOX = 2131034140;
    public static final int long_click = 2131034154;
    public static final int long_detail = 2131034161;
    public static final int netWork_name = 2131034133;
    public static final int no = 2131034124;
    public static final int no_net = 2131034125;
    public static final int nogooglemarket = 2131034135;
    public static final int ok = 2131034123;
    public static final int quick_click = 2131034160;
    public static final int re_download_text = 2131034130;
    public static final int stop_download_text = 2131034129;
    public static final int str_feedback_default_content_title = 2131034150;
    public static final int str_select_email_client = 2131034151;
    public static final int sure_re_download = 2131034128;
    public static final int sure_stop_download = 2131034127;
    public static final int test_sd = 2131034117;
    public static final int tips = 2131034149;
    public static final int toastDownload = 2131034139;
    public static final int upgrade = 2131034142;
    public static final int zdbox = 2131034121;
    public static final int zdtool = 2131034157;
    public static final int zdtool_wifi = 2131034159;
  }

  public static final class style
  {
    public static final int AppTheme = 2131165184;
    public static final int config_dialog = 2131165187;
    public static final int notificationBarIcon = 2131165185;
    public static final int notificationBarText = 2131165186;
  }

  public static final class xml
  {
    public static final int wifiproviderinfo = 2130968576;
  }
}
