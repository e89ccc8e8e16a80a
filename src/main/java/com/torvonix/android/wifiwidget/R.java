package com.torvonix.android.wifiwidget;

public final class R {
    public static final class xml {
        public static final int wifiproviderinfo=0x7f040000;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
        public static final int config_dialog=0x7f070003;
        public static final int notificationBarIcon=0x7f070001;
        public static final int notificationBarText=0x7f070002;
    }
    public static final class string {
        public static final int hello=0x7f050035;
        public static final int app_name=0x7f050001;
        public static final int app_name_process=0x7f050002;
        public static final int channel=0x7f050000;
        public static final int download_cancel=0x7f050003;
        public static final int download_back=0x7f050004;
        public static final int test_sd=0x7f050005;
        public static final int downloading=0x7f050006;
        public static final int download_f=0x7f050007;
        public static final int installed_toast=0x7f050008;
        public static final int zdbox=0x7f050009;
        public static final int download_finished=0x7f05000a;
        public static final int ok=0x7f05000b;
        public static final int no=0x7f05000c;
        public static final int no_net=0x7f05000d;
        public static final int download=0x7f05000e;
        public static final int sure_stop_download=0x7f05000f;
        public static final int sure_re_download=0x7f050010;
        public static final int stop_download_text=0x7f050011;
        public static final int re_download_text=0x7f050012;
        public static final int app_download_service_text=0x7f050013;
        public static final int enterinto_background_downdload=0x7f050014;
        public static final int netWork_name=0x7f050015;
        public static final int guide=0x7f050016;
        public static final int nogooglemarket=0x7f050017;
        public static final int configlfbt=0x7f050018;
        public static final int configrgbt=0x7f050019;
        public static final int configToast=0x7f05001a;
        public static final int toastDownload=0x7f05001b;
        public static final int isInstalledZDBOX=0x7f05001c;
        public static final int freeback=0x7f05001d;
        public static final int upgrade=0x7f05001e;
        public static final int about=0x7f05001f;
        public static final int aboutversion=0x7f050020;
        public static final int function=0x7f050021;
        public static final int email=0x7f050022;
        public static final int group=0x7f050023;
        public static final int copyright=0x7f050024;
        public static final int tips=0x7f050025;
        /** 反馈邮件 默认邮件标题
	 */
        public static final int str_feedback_default_content_title=0x7f050026;
        /** 选择邮箱客户端
	 */
        public static final int str_select_email_client=0x7f050027;
        public static final int cancel=0x7f050028;
        public static final int add_guide=0x7f050029;
        public static final int long_click=0x7f05002a;
        public static final int click_addwidget=0x7f05002b;
        public static final int click_choosewidget=0x7f05002c;
        public static final int zdtool=0x7f05002d;
        public static final int done=0x7f05002e;
        public static final int zdtool_wifi=0x7f05002f;
        public static final int quick_click=0x7f050030;
        public static final int long_detail=0x7f050031;
        public static final int download_more=0x7f050033;
        public static final int download_zdbox=0x7f050032;
        public static final int click_install=0x7f050034;
    }
    public static final class menu {
        public static final int mainmenu=0x7f080000;
    }
    public static final class layout {
        public static final int about_layout=0x7f030000;
        public static final int config_layout=0x7f030001;
        public static final int download_notify=0x7f030002;
        public static final int normal_notify=0x7f030003;
        public static final int webview_layout=0x7f030004;
        public static final int widget_guide=0x7f030005;
        public static final int wifiwidget_layout=0x7f030006;
    }
    public static final class id {
        public static final int RelativeLayout=0x7f090006;
        public static final int WebView=0x7f09000f;
        public static final int abitem=0x7f09001e;
        public static final int appNameTextView=0x7f090001;
        public static final int btlayout=0x7f090016;
        public static final int choose_widget=0x7f090014;
        public static final int details=0x7f09000e;
        public static final int donetext=0x7f09000d;
        public static final int fbitem=0x7f09001c;
        public static final int functionTextView=0x7f090003;
        public static final int icon=0x7f090009;
        public static final int imageView1=0x7f090013;
        public static final int kpiconImageView=0x7f090000;
        public static final int leftImageView=0x7f090008;
        public static final int leftRelativeLayout=0x7f090007;
        public static final int linearLayout1=0x7f090012;
        public static final int loadmoreImageView=0x7f090018;
        public static final int loadzdboxImageView=0x7f090017;
        public static final int mailTextView=0x7f090004;
        public static final int proBar=0x7f09000c;
        public static final int proText=0x7f09000b;
        public static final int qqTextView=0x7f090005;
        public static final int relativeLayout=0x7f090019;
        public static final int scrollView1=0x7f090011;
        public static final int textErrorView=0x7f090010;
        public static final int title=0x7f09000a;
        public static final int upitem=0x7f09001d;
        public static final int versionTextView=0x7f090002;
        public static final int wifiImageView=0x7f09001b;
        public static final int wifiSettingTextView=0x7f09001a;
        public static final int zdtool=0x7f090015;
    }
    public static final class drawable {
        public static final int bg_alarm=0x7f020000;
        public static final int blue_line=0x7f020001;
        public static final int bt_bg=0x7f020002;
        public static final int bt_selected=0x7f020003;
        public static final int bt_unselected=0x7f020004;
        public static final int config_bg=0x7f020005;
        public static final int config_bt_bg=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int icon_download=0x7f020009;
        public static final int loadmore_bg=0x7f02000a;
        public static final int loadmore_selected=0x7f02000b;
        public static final int loadmore_unselected=0x7f02000c;
        public static final int loadzdbox_bg=0x7f02000d;
        public static final int loadzdbox_selected=0x7f02000e;
        public static final int loadzdbox_unselected=0x7f02000f;
        public static final int settingfc=0x7f020010;
        public static final int widget_background_selected_white=0x7f020011;
        public static final int widget_background_unselected_white=0x7f020012;
        public static final int wifi_guide=0x7f020013;
        public static final int wifi_off=0x7f020014;
        public static final int wifi_on=0x7f020015;
        public static final int wifibackground=0x7f020016;
    }
    public static final class color {
        public static final int black=0x7f06000b;
        public static final int blue=0x7f06000c;
        /** 通用颜色
	 */
        public static final int color_black=0x7f060000;
        public static final int color_button=0x7f060007;
        public static final int color_coffee=0x7f060006;
        public static final int color_white=0x7f060001;
        public static final int guide_bg=0x7f06000a;
        public static final int halftransparent=0x7f060008;
        public static final int pnTC=0x7f060009;
        /** RecommendAppDialog
	 */
        public static final int recommend_dialog_between_btn_color=0x7f060005;
        public static final int recommend_dialog_line_color=0x7f060002;
        public static final int recommend_dialog_text_color=0x7f060004;
        public static final int white_without_transparent=0x7f060003;
    }
    public static final class attr {
    }
}
