/*
 * Keeps one DownloadThread per URL path in downloads, and each notified download's id in the
 * static notifyMap, which DownloadLogic reads to refuse duplicates. onStartCommand, finishDownload
 * and the progress posts all run on the main thread, so downloads is only touched there. Each
 * thread streams the file and hands its progress and its end back through handler. A stop removes
 * both entries at once, success removes both, and a failure removes only the downloads entry.
 */
package com.torvonix.android.widget.base.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import com.torvonix.android.widget.base.R;
import com.torvonix.android.widget.base.activity.DownloadCtrlActivity;
import com.torvonix.android.widget.base.consts.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads each URL that it is started for to Const.FILEDIR/Const.FILENAME in the background,
 * with a progress notification that opens DownloadCtrlActivity; downloadState 3 stops a URL's
 * download.
 */
public class DownloadService extends Service
{
  private static final String TAG = "DownloadService";
  /** The notification id of each download that has a notification, keyed by the URL's path. */
  private static final Map<String, Integer> notifyMap = new ConcurrentHashMap<String, Integer>();
  /**
   * Running threads by path; a HashMap does because only the main thread uses it.
   */
  private final Map<String, Thread> downloads = new HashMap<String, Thread>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private NotificationManager notificationManager;

  public static Map<String, Integer> getNotifyMap()
  {
    return notifyMap;
  }

  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
    this.notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    if (intent == null)
      return START_NOT_STICKY;
    String url = intent.getStringExtra("downloadUrl");
    String path = Uri.parse(url).getPath();
    // Both senders shown here set it to the path's hashCode; it is -1 when absent.
    int notifyId = intent.getIntExtra("appNotifyId", -1);
    // State 3 stops a download: the thread is interrupted and both entries go at once, and the
    // notification is cancelled even when no thread is running.
    if (intent.getIntExtra("downloadState", -1) == 3)
    {
      Thread download = this.downloads.remove(path);
      if (download != null)
        download.interrupt();
      notifyMap.remove(path);
      this.notificationManager.cancel(notifyId);
      stopIfIdle();
    }
    else if (!this.downloads.containsKey(path))
    {
      notifyMap.put(path, notifyId);
      Thread download = new DownloadThread(url, path, notifyId);
      this.downloads.put(path, download);
      // The 0% notification is shown before the thread starts, so every percent the thread posts
      // comes after it.
      showProgress(url, notifyId, 0);
      download.start();
    }
    return START_NOT_STICKY;
  }

  /**
   * Runs after each removal from downloads.
   */
  private void stopIfIdle()
  {
    if (this.downloads.isEmpty())
      stopSelf();
  }

  private PendingIntent getCtrlIntent(String url, int downloadState, int notifyId)
  {
    Intent ctrlIntent = new Intent(this, DownloadCtrlActivity.class);
    ctrlIntent.putExtra("downloadUrl", url);
    ctrlIntent.putExtra("downloadState", downloadState);
    ctrlIntent.putExtra("appNotifyId", notifyId);
    ctrlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Using notifyId as the request code gives each download its own PendingIntent, and
    // FLAG_UPDATE_CURRENT swaps the extras, e.g. state 1 becomes 0 after a failure.
    return PendingIntent.getActivity(this, notifyId, ctrlIntent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private void showProgress(String url, int notifyId, int percent)
  {
    RemoteViews progressViews = new RemoteViews(getPackageName(), R.layout.download_notify);
    progressViews.setTextViewText(R.id.title, getString(R.string.zdbox));
    progressViews.setTextViewText(R.id.proText, getString(R.string.downloading) + " " + percent + "%");
    progressViews.setProgressBar(R.id.proBar, 100, percent, false);
    Notification notification = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download)
        .setContent(progressViews).setOngoing(true).setContentIntent(getCtrlIntent(url, 1, notifyId)).build();
    this.notificationManager.notify(notifyId, notification);
  }

  /** On the main thread, once a download has ended; a stopped download has left downloads already. */
  private void finishDownload(String url, String path, int notifyId, File file)
  {
    // null when a stop arrived after the thread had posted, so a stopped download shows no result.
    if (this.downloads.remove(path) == null)
      return;
    Notification.Builder builder = new Notification.Builder(this).setAutoCancel(true).setContentTitle(getString(R.string.zdbox));
    if (file == null)
    {
      // The failed download keeps its entry until the control dialog starts it again or drops it.
      builder.setSmallIcon(android.R.drawable.stat_sys_warning).setContentText(getString(R.string.download_f))
          .setContentIntent(getCtrlIntent(url, 0, notifyId));
    }
    else
    {
      // Success frees the path, so DownloadLogic accepts the URL again.
      notifyMap.remove(path);
      Intent installIntent = new Intent(Intent.ACTION_VIEW);
      installIntent.setDataAndType(Uri.fromFile(file), Const.APK_MIMETYPE);
      installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
          .setContentText(getString(R.string.download_finished) + ", " + getString(R.string.click_install))
          .setContentIntent(PendingIntent.getActivity(this, notifyId, installIntent, PendingIntent.FLAG_UPDATE_CURRENT));
      // The installer also opens at once.
      startActivity(installIntent);
    }
    // Same id, so this replaces the progress notification.
    this.notificationManager.notify(notifyId, builder.build());
    stopIfIdle();
  }

  private class DownloadThread extends Thread
  {
    private final String url;
    private final String path;
    private final int notifyId;

    DownloadThread(String url, String path, int notifyId)
    {
      this.url = url;
      this.path = path;
      this.notifyId = notifyId;
    }

    public void run()
    {
      File file = new File(Const.FILEDIR, Const.FILENAME);
      boolean complete = false;
      try
      {
        complete = download(file);
      }
      catch (IOException e)
      {
        Log.w(TAG, "download of " + this.url + " failed", e);
      }
      // A stopped download deletes its partial file and posts nothing.
      if (isInterrupted())
      {
        file.delete();
        return;
      }
      // null marks a non-200 reply or an I/O error.
      final File result = complete ? file : null;
      DownloadService.this.handler.post(new Runnable()
      {
        public void run()
        {
          DownloadService.this.finishDownload(DownloadThread.this.url, DownloadThread.this.path, DownloadThread.this.notifyId, result);
        }
      });
    }

    /** False when stopped before the end. */
    private boolean download(File file) throws IOException
    {
      HttpURLConnection connection = (HttpURLConnection)new URL(this.url).openConnection();
      try
      {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
          throw new IOException("HTTP " + connection.getResponseCode());
        // -1 when no length is sent; every percent is then 0, so only the initial 0% shows.
        long length = connection.getContentLength();
        file.getParentFile().mkdirs();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try
        {
          byte[] buffer = new byte[8192];
          long done = 0L;
          int shownPercent = 0;
          int count;
          while ((count = in.read(buffer)) != -1)
          {
            // A stop is seen only between reads, so a blocked read delays it until data arrives.
            if (isInterrupted())
              return false;
            out.write(buffer, 0, count);
            done += count;
            // E.g. 10000 of 300000 bytes gives 100*10000/300000 = 3; the long product avoids int
            // overflow on large files.
            final int percent = length > 0L ? (int)(100L * done / length) : 0;
            // Posting only when the percent rises caps progress posts at 100 per download.
            if (percent > shownPercent)
            {
              shownPercent = percent;
              DownloadService.this.handler.post(new Runnable()
              {
                public void run()
                {
                  // Skips the update once a stop has removed the download, so a cancelled
                  // notification isn't shown again.
                  if (DownloadService.this.downloads.containsKey(DownloadThread.this.path))
                    DownloadService.this.showProgress(DownloadThread.this.url, DownloadThread.this.notifyId, percent);
                }
              });
            }
          }
          return true;
        }
        finally
        {
          out.close();
          in.close();
        }
      }
      finally
      {
        connection.disconnect();
      }
    }
  }
}
