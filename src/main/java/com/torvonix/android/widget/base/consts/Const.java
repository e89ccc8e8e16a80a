/*
 * Gathers shared constants for the widget apps: short string codes, download and "more" page URLs,
 * package names, and parallel per-widget tables. PACKAGE_FLASHLIGHT, PACKAGE_TASKKILL and
 * PACKAGE_WIFI are the indexes into the five arrays at the end, so one index pulls a widget's URL,
 * data path, name, software value and Flurry key together. All members are static, and the class
 * holds no instance state.
 */
package com.torvonix.android.widget.base.consts;

import android.os.Environment;

public class Const
{
  /**
   * Code that stores or compares these short codes sees only the string values, so renaming a
   * constant changes nothing at runtime while changing its value alters what is stored or matched.
   */
  public static final String AD_IS_LOAD = "al";
  public static final String AD_OPEN = "ao";
  /**
   * Standard MIME type for Android package archives.
   */
  public static final String APK_MIMETYPE = "application/vnd.android.package-archive";
  public static final String APPNAME_FLASHLIGHT = "flashlight_widget";
  public static final String APPNAME_TASKKILL = "taskiller_widget";
  public static final String APPNAME_WIFI = "wifi_widget";
  public static final String BAOSHI_DOWNLOAD = "bl";
  public static final String BAOSHI_IS_USED = "bu";
  public static final String BAOSHI_OPEN_DOWNLOAD = "bo";
  public static final String BEFOREWIFICONNECTED = "bwc";
  public static final String BEFOREWIFION = "bwo";
  public static final String CLICKFLASHLIGHTCOUNT = "cfc";
  public static final String CLICKKILLALLCOUNT = "cac";
  public static final String CLICKKPTEXTCOUNT = "ctc";
  public static final String CLICKKPWIDGETCOUNT = "ckc";
  public static final String CLICKLOADMORECOUNT = "cmc";
  public static final String CLICKLOADZDBOXCOUNT = "clc";
  public static final String CLICKSELECTEKILLCOUNT = "csc";
  public static final String CLICKSETTINGCOUNT = "csc";
  public static final String CLICKWIFIWIDGETCOUNT = "cwc";
  public static final String CLOCK_IS_USED = "cu";
  public static final String COLCK_ISDOWNLOAD = "cl";
  public static final String COLCK_OPEN_DOWNLOD = "co";
  public static final String CONECTEDWIFIEFFECT = "cwe";
  public static final String CONECTEDWIFITIME = "cwt";
  public static final String COUNTRY_CODE = "c";
  /**
   * The three "more" page URLs differ only in the language suffix of the page: en, tw and cn.
   */
  public static final String EN_MORE_URL = "http://www.vendor.example/mobile/web/index_en.html";
  /**
   * Read from Environment once, during class initialization, so it keeps the external storage path
   * seen at that moment.
   */
  public static final String FILEDIR = Environment.getExternalStorageDirectory().getPath();
  public static final String FILENAME = "zdbox_latest.apk";
  private static final String FLASHLIGHT = "flashlight";
  public static final String FLASHLIGHTTYPE = "ft";
  private static final String FLASHLIGHT_PATH = "/flashlightdata";
  public static final String FLASHLIGHT_URL = "http://download.vendor.example/toolbox/toolbox_latest_self_flashlight.apk?name=工具箱";
  public static final long FLURRY_DELAY = 120000L;
  public static final String FLURRY_KEY_FLASHLIGHT = "FLURRY_API_KEY_FLASHLIGHT";
  public static final String FLURRY_KEY_KILLPROCESS = "FLURRY_API_KEY_KILLPROCESS";
  public static final String FLURRY_KEY_WIFI = "FLURRY_API_KEY_WIFI";
  public static final String FLURRY_REPORT_BEHAVIOR = "行为";
  public static final String FLURRY_REPORT_DIALOG_BEHAVIOR = "添加插件行为";
  public static final String FLURRY_REPORT_DIALOG_FREE_CLICKED = "点击试一试";
  public static final String FLURRY_REPORT_DIALOG_POPUP = "推荐弹窗";
  public static final String FLURRY_REPORT_MAIN_ACTIVITY_BEHAVIOR = "主界面行为";
  public static final String FLURRY_REPORT_MAIN_ACTIVITY_INSTALL_CLICKED = "安装意愿";
  public static final String FLURRY_REPORT_MAIN_PARAMETER_DOWNLOAD_CLICKED = "免费下载工具箱";
  public static final String FLURRY_REPORT_MAIN_PARAMETER_MORE_CLICKED = "更多应用";
  public static final String FREELOADZDBOXCLCIKCOUNT = "fcc";
  /**
   * Package name of the Google Play Store app.
   */
  public static final String GOOGLE_PLAY_PACKAGENAME = "com.android.vending";
  public static final String ISFIRSTINSTALLZDBOX = "ifib";
  public static final String ISINSTALLEDZDBOX = "iib";
  public static final String ISTHROUGHTWIDGETISTALLEDBOX = "itb";
  public static final String LANGUAGE_CODE = "lg";
  public static final String LASTUPLOADDATE = "lastupdatedate";
  /**
   * Index example: PACKAGE_TASKKILL = 1 picks URL_ARRAY[1] (the taskkiller download),
   * PATH_ARRAY[1] "/kpdata", PACKAGENAME_ARRAY[1] "taskill", SOFTWARE_VALUE_ARRAY[1] 3003 and
   * FLURRY_KEY_ARRAY[1] "FLURRY_API_KEY_KILLPROCESS".
   */
  public static final int PACKAGE_FLASHLIGHT = 0;
  public static final int PACKAGE_TASKKILL = 1;
  public static final int PACKAGE_WIFI = 2;
  public static final String PHONEMODEL = "pm";
  public static final String PREFERENCE_NAME = "wifi_pref";
  public static final String PROTECTEDAPPCOUNT = "pac";
  public static final String ROMVERSION = "rv";
  public static final String SOFTWARE_ID = "s";
  public static final String SYSTEMVERSION = "sv";
  private static final String TASKKILL = "taskill";
  private static final String TASKKILL_PATH = "/kpdata";
  public static final String TASKKILL_URL = "http://download.vendor.example/toolbox/toolbox_latest_self_taskkiller.apk?name=工具箱";
  public static final String TONGDAO = "ch";
  public static final String TONGDAO_VALUE = "3010000001";
  public static final String TOOLBOXPACKAGENAME = "com.torvonix.android.toolbox";
  public static final String TW_MORE_URL = "http://www.vendor.example/mobile/web/index_tw.html";
  public static final String UUID = "uuid";
  public static final String WANTTOSEECLICKCOUNT = "wts";
  public static final String WIDGETVERSION = "wv";
  public static final String WIDGET_OPEN = "wo";
  private static final String WIFI = "wifi";
  private static final String WIFI_PATH = "/wifidata";
  public static final String WIFI_URL = "http://download.vendor.example/toolbox/toolbox_latest_self_wifi.apk?name=工具箱";
  public static final String ZDBOXPACKAGENAME = "com.torvonix.android.toolbox";
  public static final String ZDWORKNAME = "SampleSoft";
  public static final String ZH_MORE_URL = "http://www.vendor.example/mobile/web/index_cn.html";

  // The arrays below are indexed by PACKAGE_FLASHLIGHT, PACKAGE_TASKKILL and PACKAGE_WIFI
  public static final String[] URL_ARRAY = { "http://download.vendor.example/toolbox/toolbox_latest_self_flashlight.apk?name=工具箱", "http://download.vendor.example/toolbox/toolbox_latest_self_taskkiller.apk?name=工具箱", "http://download.vendor.example/toolbox/toolbox_latest_self_wifi.apk?name=工具箱" };
  /**
   * Holds the same literals as FLASHLIGHT_PATH, TASKKILL_PATH and WIFI_PATH rather than references
   * to them, so editing one of those constants leaves this array unchanged; URL_ARRAY likewise
   * copies FLASHLIGHT_URL, TASKKILL_URL and WIFI_URL.
   */
  public static final String[] PATH_ARRAY = { "/flashlightdata", "/kpdata", "/wifidata" };
  /**
   * Same order and same strings as the private FLASHLIGHT, TASKKILL and WIFI constants, kept in
   * step by hand.
   */
  public static final String[] PACKAGENAME_ARRAY = { "flashlight", "taskill", "wifi" };
  /**
   * Values fall as the index rises: index 0 gives 3004, 1 gives 3003 and 2 gives 3002, so each
   * value is tied to its position rather than derived from it.
   */
  public static final int[] SOFTWARE_VALUE_ARRAY = { 3004, 3003, 3002 };
  /**
   * Holds the same strings as FLURRY_KEY_FLASHLIGHT, FLURRY_KEY_KILLPROCESS and FLURRY_KEY_WIFI,
   * in index order.
   */
  public static final String[] FLURRY_KEY_ARRAY = { "FLURRY_API_KEY_FLASHLIGHT", "FLURRY_API_KEY_KILLPROCESS", "FLURRY_API_KEY_WIFI" };
}
