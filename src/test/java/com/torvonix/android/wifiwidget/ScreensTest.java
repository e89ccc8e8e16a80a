/*
 * Starts the guide, about and widget-setup activities with the intents that the launcher, the menu
 * and the widget host would send. It then checks the intents, toasts and results they produce, and
 * the click counts read through WidgetTest.today. Every controller it starts goes into started.
 * tearDown walks each one through pause, stop and destroy, so the next test begins with no screen
 * counted as open.
 */
package com.torvonix.android.wifiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.torvonix.android.wifiwidget.activity.AboutActivity;
import com.torvonix.android.wifiwidget.activity.WidgetGuideActivity;
import com.torvonix.android.wifiwidget.widget.WifiWidgetConfig;
import com.torvonix.android.wifiwidget.widget.WifiWidgetProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The guide, about and widget-setup screens and their analytics, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  @After
  public void tearDown() {
    // The analytics agent counts started screens across tests: stop every one.
    for (ActivityController<? extends Activity> controller : started) {
      controller.pause().stop().destroy();
    }
  }

  private <T extends Activity> T start(Class<T> type, Intent intent) {
    // setup runs create, start and resume and makes the activity visible.
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    started.add(controller);
    return controller.get();
  }

  /** The launcher's way in: the manifest's MAIN/LAUNCHER activity. */
  static Intent launcherIntent(Application app) {
    // Resolves through the package manager as the launcher does, so what gets tested is the
    // manifest's declaration.
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }

  private WidgetGuideActivity guide() throws Exception {
    Intent intent = launcherIntent(app);
    // The class comes from the launch intent, and the cast fails unless it is WidgetGuideActivity.
    return (WidgetGuideActivity) start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
  }

  @Test
  public void launcherOpensGuideWhoseDownloadStartsTheToolboxDownload() throws Exception {
    WidgetGuideActivity guide = guide();
    // The toolbox isn't installed yet, so the click starts the download service.
    guide.findViewById(R.id.loadzdboxImageView).performClick();
    Intent service = shadowOf(app).getNextStartedService();
    assertEquals(WidgetGuideActivity.WIFI_URL, service.getStringExtra("downloadUrl"));
    assertTrue(WidgetGuideActivity.WIFI_URL.startsWith("https://"));
    assertEquals(1, WidgetTest.today("clc"));
    // Once the toolbox package exists, the same click only shows a toast and starts nothing.
    WidgetTest.installPackage("com.torvonix.android.toolbox");
    guide.findViewById(R.id.loadzdboxImageView).performClick();
    assertEquals(app.getString(R.string.installed_toast), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(app).getNextStartedService());
  }

  @Test
  public void moreAppsOpensMakersApps() throws Exception {
    guide().findViewById(R.id.loadmoreImageView).performClick();
    // No market app is installed here, so the web page is opened.
    assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("http://www.vendor.example/mobile/web/"));
    assertEquals(1, WidgetTest.today("cmc"));
  }

  @Test
  public void menuUpgradeFeedbackAndAbout() throws Exception {
    WidgetGuideActivity guide = guide();
    guide.openOptionsMenu();
    // Idling lets the menu be built before its size is read.
    ShadowLooper.idleMainLooper();
    assertEquals(3, shadowOf(guide).getOptionsMenu().size());
    shadowOf(guide).clickMenuItem(R.id.upitem);
    // The upgrade and feedback items both start a chooser, so the target intent is read from
    // EXTRA_INTENT.
    Intent market = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Uri.parse("market://details?id=com.torvonix.android.wifiwidget"), market.getData());

    shadowOf(guide).clickMenuItem(R.id.fbitem);
    Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    // The subject is formatted with version 1.1, the same version the about screen shows.
    assertEquals(app.getString(R.string.str_feedback_default_content_title, "1.1"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    String body = mail.getStringExtra(Intent.EXTRA_TEXT);
    // Robolectric reports its Build.MODEL as robolectric, so the body must carry that model line.
    assertTrue(body, body.contains(app.getString(R.string.tips)) && body.contains("Model:robolectric"));

    shadowOf(guide).clickMenuItem(R.id.abitem);
    Intent about = shadowOf(app).getNextStartedActivity();
    // The intent the menu started is handed to a real activity, as the system would do.
    AboutActivity aboutActivity = start(AboutActivity.class, about);
    assertEquals("Version 1.1", ((TextView) aboutActivity.findViewById(R.id.versionTextView)).getText().toString());
  }

  @Test
  public void analyticsReportsSessionWithItsEvents() throws Exception {
    ShadowLog.clear();
    guide().findViewById(R.id.loadmoreImageView).performClick();
    ActivityController<? extends Activity> first = started.get(0);
    // The first screen is stopped here and dropped from started, so tearDown doesn't stop it
    // twice.
    first.pause().stop();
    started.clear();
    // Past the continue-session time the next start is a new session, which reports the last one.
    ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
    guide();
    String log = ShadowLog.getLogsForTag("FlurryAgent").toString();
    // The agent's log, read by its tag, must contain the more-apps event string.
    assertTrue(log, log.contains("更多应用"));
  }

  /** The host has made the widget when it opens the setup screen for it. */
  private Intent configIntent() {
    // createWidget gives the new widget's id, which the setup screen must return.
    int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WifiWidgetProvider.class, R.layout.wifiwidget_layout);
    return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, WifiWidgetConfig.class)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
  }

  @Test
  public void setupClosesWhenToolboxInstalled() {
    WidgetTest.installPackage("com.torvonix.android.toolbox");
    WifiWidgetConfig config = start(WifiWidgetConfig.class, configIntent());
    // With the toolbox installed, setup ends at once and returns RESULT_OK with the same widget
    // id.
    assertTrue(config.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    assertEquals(config.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
  }

  @Test
  public void setupOfferDownloadsToolboxOrOpensWebPage() {
    WifiWidgetConfig config = start(WifiWidgetConfig.class, configIntent());
    // RESULT_OK is set even while the offer is shown.
    assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    config.findViewById(R.id.leftImageView).performClick();
    // No activity answers the market intent yet, so the toolbox's web page opens.
    assertEquals(Uri.parse("http://box.vendor.example"), shadowOf(app).getNextStartedActivity().getData());
    // Where a market app answers, the toolbox is downloaded instead.
    ResolveInfo market = new ResolveInfo();
    market.activityInfo = new ActivityInfo();
    market.activityInfo.packageName = "com.android.vending";
    market.activityInfo.name = "Market";
    // Registering a resolver for the toolbox's market details intent makes the market look
    // available.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.torvonix.android.toolbox")), market);
    config.findViewById(R.id.leftImageView).performClick();
    assertEquals("https://download.vendor.example/box/latest_self_wifi.apk?name=工具箱",
        shadowOf(app).getNextStartedService().getStringExtra("downloadUrl"));
    // Both clicks count, whichever way each one went.
    assertEquals(2, WidgetTest.today("fcc"));
  }
}
