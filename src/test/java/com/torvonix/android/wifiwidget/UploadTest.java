/*
 * Runs the widget's daily upload against a local HttpServer. The server records every request's
 * decoded query and answers with a status that the test chooses. setUp starts the server, switches
 * Wi-Fi on and adds the widget, which schedules the alarm. Each test then fires that alarm through
 * fireAlarm and reads what reached the server. The upload finishes off the test thread, so results
 * are checked through DownloadTest.await or after a short sleep, not right after the looper idles.
 */
package com.torvonix.android.wifiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;

import com.sun.net.httpserver.HttpServer;
import com.torvonix.android.widget.base.utils.DataUtils;
import com.torvonix.android.wifiwidget.widget.WifiWidgetProvider;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** The upload: the alarm sends a day's figures once a day to a local server standing in for the stats server. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
  /**
   * The server's handler thread writes this list while the test thread reads it, so it must be a
   * thread-safe list.
   */
  private final List<String> received = new CopyOnWriteArrayList<String>();
  /**
   * The handler reads this for each request; it is volatile so that a change the test makes is
   * seen on the server thread.
   */
  private volatile int status = 200;
  private HttpServer server;
  private Application app;
  private ShadowAlarmManager alarms;

  @Before
  public void setUp() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
    server.createContext("/upload", exchange -> {
      received.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
      // A length of -1 sends no response body, so the status code alone tells the app whether the
      // upload worked.
      exchange.sendResponseHeaders(status, -1);
      exchange.close();
    });
    server.start();
    app = RuntimeEnvironment.getApplication();
    WifiWidgetProvider.getWifiManager(app).setWifiEnabled(true);
    // Adding the widget sets the alarm.
    shadowOf(AppWidgetManager.getInstance(app)).createWidget(WifiWidgetProvider.class, R.layout.wifiwidget_layout);
    alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  private void fireAlarm() {
    alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    // Idling the main looper lets the receiver of the alarm's broadcast run before the test goes
    // on.
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void alarmSendsYesterdaysTapCounts() throws Exception {
    WidgetTest.send("com.zd.notification.wifiwidget");
    WidgetTest.send("com.zd.notification.wifiwidget");
    WidgetTest.send("com.zd.textnotification.wifiwidget");
    // A day passes: today's counts become yesterday's.
    long now = System.currentTimeMillis();
    // Renaming today's count file to the name for 24 * 60 * 60 * 1000 = 86,400,000 ms earlier
    // turns the three taps into yesterday's figures, which are the ones the alarm uploads.
    assertTrue(new File(app.getFilesDir(), DataUtils.getDateString(now)).renameTo(
        new File(app.getFilesDir(), DataUtils.getDateString(now - 24L * 60 * 60 * 1000))));
    fireAlarm();
    DownloadTest.await(() -> DataUtils.readIsUploaded(app));
    assertEquals(1, received.size());
    String figures = received.get(0);
    assertTrue(figures, figures.startsWith("data=wv=1.1|uuid=" + DataUtils.readUUIDFromFile(app) + "|s=3002|"));
    // The two notification broadcasts give cwc=2 and the one text notification gives csc=1, while
    // clc and cmc stay 0.
    assertTrue(figures, figures.contains("|iib=0|itb=0|") && figures.contains("|cwc=2|clc=0|cmc=0|csc=1|"));
  }

  @Test
  public void failureIsSentAgainAndSuccessOnlyOnceADay() throws Exception {
    status = 500;
    fireAlarm();
    DownloadTest.await(() -> received.size() == 1);
    // Gives the app time to handle the 500 answer before the uploaded flag is checked.
    Thread.sleep(300);
    assertFalse(DataUtils.readIsUploaded(app));
    status = 200;
    fireAlarm();
    DownloadTest.await(() -> DataUtils.readIsUploaded(app));
    assertEquals(2, received.size());
    // Once the day's upload has succeeded, a further alarm sends nothing, so the count stays at
    // two.
    fireAlarm();
    Thread.sleep(300);
    assertEquals(2, received.size());
  }
}
