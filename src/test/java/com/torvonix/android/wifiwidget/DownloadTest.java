/*
 * Drives DownloadLogic and DownloadService through Robolectric against an in-process HTTP server.
 * Its .apk paths return a fixed 300000-byte body in two parts, and its other paths return 404.
 * Started services are only recorded, so each test hands them to one service controller itself.
 * Main-looper work, such as the threads' posts, runs only when a test idles the looper. The
 * release latch holds every body after its first part, which lets a test see or stop a download
 * midway.
 */
package com.torvonix.android.wifiwidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.torvonix.android.widget.base.activity.DownloadCtrlActivity;
import com.torvonix.android.widget.base.consts.Const;
import com.torvonix.android.widget.base.logic.DownloadLogic;
import com.torvonix.android.widget.base.service.DownloadService;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Downloads and their control dialog, from a local server standing in for the vendor's download server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  /**
   * Filled in setUp with i*31 cut to a byte, so a lost or moved byte changes the compared file.
   */
  private final byte[] apk = new byte[300_000];
  private final CountDownLatch release = new CountDownLatch(1);
  private HttpServer server;
  private String base;
  private Application app;
  private NotificationManager notifications;
  private ServiceController<DownloadService> service;

  @Before
  public void setUp() throws Exception {
    for (int i = 0; i < apk.length; i++) {
      apk[i] = (byte) (i * 31);
    }
    // Port 0 picks a free port, which is read back below for base.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      boolean found = path.endsWith(".apk");
      // Each file sends its first part, then waits until the test releases the rest.
      int split = 10_000;
      // A length of -1 with 404 sends no body.
      exchange.sendResponseHeaders(found ? 200 : 404, found ? apk.length : -1);
      try (OutputStream out = exchange.getResponseBody()) {
        if (found) {
          out.write(apk, 0, split);
          out.flush();
          release.await();
          out.write(apk, split, apk.length - split);
        }
      } catch (Exception e) {
        // the client went away
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort() + "/toolbox/";
    app = RuntimeEnvironment.getApplication();
    notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // notifyMap is static, so entries left by an earlier test are cleared.
    DownloadService.getNotifyMap().clear();
    service = Robolectric.buildService(DownloadService.class).create();
  }

  @After
  public void tearDown() {
    // Releases any handler still waiting, so the server can stop.
    release.countDown();
    server.stop(0);
  }

  /** Hands the service what DownloadLogic or the control dialog started it with. */
  private void deliverStartedService() {
    Intent intent = shadowOf(app).getNextStartedService();
    // Delivers the intent to the one created service, so its downloads map carries over between
    // deliveries.
    service.withIntent(intent).startCommand(0, 1);
  }

  static void await(BooleanSupplier condition) throws InterruptedException {
    // Up to 200 rounds of 25 ms, about 5 seconds, each first running the posted main-looper tasks.
    // It returns quietly on timeout and leaves the failure to the next assertion.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(25);
    }
  }

  private Intent notificationIntent(String url) {
    // Matches the id DownloadLogic derives from the same path.
    int id = Uri.parse(url).getPath().hashCode();
    Notification notification = shadowOf(notifications).getNotification(id);
    return shadowOf(notification.contentIntent).getSavedIntent();
  }

  private void answerDialog(Intent intent, int button) {
    Robolectric.buildActivity(DownloadCtrlActivity.class, intent).setup();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    dialog.getButton(button).performClick();
    // Runs what the click posted.
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void downloadArrivesWholeAndInstallIsOffered() throws Exception {
    // The file waits for release, so the download cannot end before its progress is seen.
    String url = base + "box.apk";
    DownloadLogic.getInstance(app).downloadNow(url, app, true);
    deliverStartedService();
    // State 1 belongs to the progress notification, seen while only the first 10000 bytes have
    // been sent.
    assertEquals(1, notificationIntent(url).getIntExtra("downloadState", -1));
    release.countDown();
    // Success removes the entry, so an empty map marks the end.
    await(() -> DownloadService.getNotifyMap().isEmpty());
    File file = new File(Const.FILEDIR, Const.FILENAME);
    assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    // finishDownload opens the installer and also sets it on the notification, which is checked
    // next.
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals(Uri.fromFile(file), install.getData());
    assertEquals(Const.APK_MIMETYPE, install.getType());
    assertEquals(Uri.fromFile(file), notificationIntent(url).getData());
  }

  @Test
  public void dialogStopsRunningDownloadAndStartsFailedOneAgain() throws Exception {
    String slow = base + "slow.apk";
    DownloadLogic.getInstance(app).downloadNow(slow, app, true);
    deliverStartedService();
    // Yes on a running download's dialog sends the stop that the next delivery carries out.
    answerDialog(notificationIntent(slow), DialogInterface.BUTTON_POSITIVE);
    deliverStartedService();
    assertTrue(DownloadService.getNotifyMap().isEmpty());
    release.countDown();
    // After release the interrupted thread deletes its file and posts nothing, so after a pause
    // and an idle the cancelled notification stays gone.
    Thread.sleep(200);
    ShadowLooper.idleMainLooper();
    assertNull(shadowOf(notifications).getNotification(Uri.parse(slow).getPath().hashCode()));

    // No .apk suffix, so the server answers 404 and the download fails.
    String missing = base + "missing";
    DownloadLogic.getInstance(app).downloadNow(missing, app, true);
    deliverStartedService();
    // The failure notification's control intent carries state 0, and the entry stays in notifyMap.
    await(() -> notificationIntent(missing).getIntExtra("downloadState", -1) == 0);
    assertEquals(0, notificationIntent(missing).getIntExtra("downloadState", -1));
    assertTrue(DownloadService.getNotifyMap().containsKey("/toolbox/missing"));
    answerDialog(notificationIntent(missing), DialogInterface.BUTTON_POSITIVE);
    // Yes on a failed download starts the same URL again.
    assertEquals(missing, shadowOf(app).getNextStartedService().getStringExtra("downloadUrl"));
    // No drops the failed download.
    answerDialog(notificationIntent(missing), DialogInterface.BUTTON_NEGATIVE);
    assertFalse(DownloadService.getNotifyMap().containsKey("/toolbox/missing"));
  }

  @Test
  public void downloadNeedsNetworkAndStorageAndStartsOnce() {
    String url = base + "box.apk";
    DownloadService.getNotifyMap().put(Uri.parse(url).getPath(), 1);
    DownloadLogic.getInstance(app).downloadNow(url, app, true);
    assertEquals(app.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    DownloadLogic.getInstance(app).downloadNow(url, app, false);
    assertEquals(app.getString(R.string.test_sd), ShadowToast.getTextOfLatestToast());
    shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    DownloadLogic.getInstance(app).downloadNow(url, app, false);
    assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(app).getNextStartedService());
  }
}
