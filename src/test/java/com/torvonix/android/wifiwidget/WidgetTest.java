/*
 * Drives WifiWidgetProvider through the broadcasts it receives, with Robolectric shadows for
 * Wi-Fi, alarms, the package manager and the widget host. setUp turns Wi-Fi on with a connection
 * named HomeNet and adds one widget. The tests then send a broadcast or click a view of the
 * widget's rendered layout and idle the main looper so the receivers run. They check the icon, the
 * network name, started activities, alarms and the counts stored through DataUtils. send is static
 * so that UploadTest can use it as well.
 */
package com.torvonix.android.wifiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.widget.base.utils.DataUtils;
import com.torvonix.android.widget.base.utils.InformationAndInstallUtils;
import com.torvonix.android.widget.base.utils.WidgetUtils;
import com.torvonix.android.wifiwidget.widget.WifiWidgetProvider;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The widget, started by the broadcasts that reach it through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
  private Application app;
  private WifiManager wifi;
  /**
   * This is the id of the widget added in setUp; the view helpers read that widget's current
   * layout.
   */
  private int widgetId;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // The provider keeps the first WifiManager it is given, so the test drives that one.
    wifi = WifiWidgetProvider.getWifiManager(app);
    wifi.setWifiEnabled(true);
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID("HomeNet");
    shadowOf(wifi).setConnectionInfo(info);
    widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WifiWidgetProvider.class, R.layout.wifiwidget_layout);
  }

  static void send(String action) {
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
    // Idling the main looper runs the receivers that the broadcast reached before the caller
    // asserts anything.
    ShadowLooper.idleMainLooper();
  }

  static void installPackage(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    // The package name is copied into the ApplicationInfo, so the installed package carries
    // application info as well.
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = info.packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  private View widget() {
    return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
  }

  private int icon() {
    // getCreatedFromResId gives the drawable resource the image was made from, so it can be
    // compared with R.drawable ids.
    return shadowOf(((ImageView) widget().findViewById(R.id.wifiImageView)).getDrawable()).getCreatedFromResId();
  }

  private String name() {
    return ((TextView) widget().findViewById(R.id.wifiSettingTextView)).getText().toString();
  }

  static int today(String key) {
    return DataUtils.readFromFile(RuntimeEnvironment.getApplication(), DataUtils.getDateString(System.currentTimeMillis()), key);
  }

  @Test
  public void updateShowsWifiOnAndNetworkName() {
    send(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    assertEquals(R.drawable.wifi_on, icon());
    assertTrue(name().contains("HomeNet"));
    // bwo and bwc are kept in whole seconds; the 5-second margin allows for time that passes
    // during the test.
    int now = (int) (System.currentTimeMillis() / 1000);
    assertTrue(Math.abs(now - DataUtils.readIntFromPrefFile(app, "bwo")) < 5);
    assertTrue(Math.abs(now - DataUtils.readIntFromPrefFile(app, "bwc")) < 5);
  }

  @Test
  public void tapOnIconSwitchesWifiAndCounts() {
    send(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    widget().findViewById(R.id.relativeLayout).performClick();
    ShadowLooper.idleMainLooper();
    // Wi-Fi was on from setUp, so the tap turns it off and adds one to today's cwc count.
    assertFalse(wifi.isWifiEnabled());
    assertEquals(1, today("cwc"));
  }

  @Test
  public void tapOnNameOpensWifiSettingsAndCounts() {
    send(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    widget().findViewById(R.id.wifiSettingTextView).performClick();
    ShadowLooper.idleMainLooper();
    // Tapping the name opens the system Wi-Fi settings screen and counts under csc.
    assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    assertEquals(1, today("csc"));
  }

  @Test
  public void wifiSwitchedOffSumsOnAndConnectedTimes() {
    int now = (int) (System.currentTimeMillis() / 1000);
    DataUtils.writeIntToPrefFile(app, "bwo", now - 600);
    DataUtils.writeIntToPrefFile(app, "cwt", 50);
    DataUtils.writeIntToPrefFile(app, "bwc", now - 300);
    DataUtils.writeIntToPrefFile(app, "cwe", 20);
    // Wi-Fi went on 600 s ago with 50 s already summed, so cwt should become 50 + 600 = 650. It
    // connected 300 s ago with 20 s summed, so cwe should become 20 + 300 = 320.
    app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
    ShadowLooper.idleMainLooper();
    assertEquals(R.drawable.wifi_off, icon());
    // With Wi-Fi off, the default network-name string replaces the SSID.
    assertEquals(app.getString(R.string.netWork_name), name());
    assertTrue(Math.abs(650 - DataUtils.readIntFromPrefFile(app, "cwt")) < 5);
    assertTrue(Math.abs(320 - DataUtils.readIntFromPrefFile(app, "cwe")) < 5);
  }

  @Test
  public void connectedNetworkShowsItsName() {
    NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        1, 0, true, NetworkInfo.State.CONNECTED);
    app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    ShadowLooper.idleMainLooper();
    // The NetworkInfo carries no SSID, so HomeNet can only come from the connection info set in
    // setUp.
    assertTrue(name().contains("HomeNet"));
    assertEquals(R.drawable.wifi_on, icon());
  }

  @Test
  public void enabledSetsAlarmDisabledCancelsItTimeSetRenewsIt() {
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
    ComponentName provider = new ComponentName(app, WifiWidgetProvider.class);
    // The component is set so that the broadcast goes straight to the provider. The expected
    // interval of 14,400,000 ms is 4 hours between alarms.
    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
    ShadowLooper.idleMainLooper();
    assertEquals(14400000L, alarms.peekNextScheduledAlarm().getIntervalMs());
    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
    ShadowLooper.idleMainLooper();
    assertNull(alarms.peekNextScheduledAlarm());
    // A time change reaches the widget through the manifest without a component and schedules
    // exactly one alarm again.
    send(Intent.ACTION_TIME_CHANGED);
    assertEquals(1, alarms.getScheduledAlarms().size());
  }

  @Test
  public void dayCountsToolboxFlagAndMoreAppsPages() {
    // Counts are kept by day.
    DataUtils.writeToFile(app, "wts");
    DataUtils.writeToFile(app, "wts");
    assertEquals(2, today("wts"));
    // Another date's file has no wts count, so it reads as 0.
    assertEquals(0, DataUtils.readFromFile(app, "19991231", "wts"));
    // The widget was first added without the toolbox (setUp); that first answer is kept, and the
    // toolbox counts as installed through the widget once it is there.
    assertEquals(0, InformationAndInstallUtils.IsDZDboxThroughtWidget(app));
    InformationAndInstallUtils.writeIsInstalledZDboxToFile(app, 1);
    installPackage("com.torvonix.android.toolbox");
    // The stored answer 1 together with the installed toolbox package now gives 1.
    assertEquals(1, InformationAndInstallUtils.IsDZDboxThroughtWidget(app));
    // More apps: the web page of the language without a market app, the market app with it.
    Locale.setDefault(Locale.TAIWAN);
    WidgetUtils.startMoreIntent(app);
    assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("index_tw.html"));
    Locale.setDefault(Locale.US);
    WidgetUtils.startMoreIntent(app);
    assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("index_en.html"));
    // Once the market app is installed, the intent is addressed to its package instead of to a web
    // page.
    installPackage("com.android.vending");
    WidgetUtils.startMoreIntent(app);
    assertEquals("com.android.vending", shadowOf(app).getNextStartedActivity().getPackage());
  }
}
