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
  private final Map<String, Thread> downloads = new HashMap<String, Thread>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private NotificationManager notificationManager;

  public static Map<String, Integer> getNotifyMap()
  {
    return notifyMap;
  }

  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
    this.notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
  }

  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    if (paramIntent == null)
      return START_NOT_STICKY;
    String str1 = paramIntent.getStringExtra("downloadUrl");
    String str2 = Uri.parse(str1).getPath();
    int i = paramIntent.getIntExtra("appNotifyId", -1);
    if (paramIntent.getIntExtra("downloadState", -1) == 3)
    {
      Thread localThread = this.downloads.remove(str2);
      if (localThread != null)
        localThread.interrupt();
      notifyMap.remove(str2);
      this.notificationManager.cancel(i);
      stopIfIdle();
    }
    else if (!this.downloads.containsKey(str2))
    {
      notifyMap.put(str2, Integer.valueOf(i));
      Thread localThread = new DownloadThread(str1, str2, i);
      this.downloads.put(str2, localThread);
      showProgress(str1, i, 0);
      localThread.start();
    }
    return START_NOT_STICKY;
  }

  private void stopIfIdle()
  {
    if (this.downloads.isEmpty())
      stopSelf();
  }

  private PendingIntent getCtrlIntent(String paramString, int paramInt1, int paramInt2)
  {
    Intent localIntent = new Intent(this, DownloadCtrlActivity.class);
    localIntent.putExtra("downloadUrl", paramString);
    localIntent.putExtra("downloadState", paramInt1);
    localIntent.putExtra("appNotifyId", paramInt2);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return PendingIntent.getActivity(this, paramInt2, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private void showProgress(String paramString, int paramInt1, int paramInt2)
  {
    RemoteViews localRemoteViews = new RemoteViews(getPackageName(), R.layout.download_notify);
    localRemoteViews.setTextViewText(R.id.title, getString(R.string.zdbox));
    localRemoteViews.setTextViewText(R.id.proText, getString(R.string.downloading) + " " + paramInt2 + "%");
    localRemoteViews.setProgressBar(R.id.proBar, 100, paramInt2, false);
    Notification localNotification = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download)
        .setContent(localRemoteViews).setOngoing(true).setContentIntent(getCtrlIntent(paramString, 1, paramInt1)).build();
    this.notificationManager.notify(paramInt1, localNotification);
  }

  /** On the main thread, once a download has ended; a stopped download has left downloads already. */
  private void finishDownload(String paramString1, String paramString2, int paramInt, File paramFile)
  {
    if (this.downloads.remove(paramString2) == null)
      return;
    Notification.Builder localBuilder = new Notification.Builder(this).setAutoCancel(true).setContentTitle(getString(R.string.zdbox));
    if (paramFile == null)
    {
      // The failed download keeps its entry until the control dialog starts it again or drops it.
      localBuilder.setSmallIcon(android.R.drawable.stat_sys_warning).setContentText(getString(R.string.download_f))
          .setContentIntent(getCtrlIntent(paramString1, 0, paramInt));
    }
    else
    {
      notifyMap.remove(paramString2);
      Intent localIntent = new Intent(Intent.ACTION_VIEW);
      localIntent.setDataAndType(Uri.fromFile(paramFile), Const.APK_MIMETYPE);
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      localBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done)
          .setContentText(getString(R.string.download_finished) + ", " + getString(R.string.click_install))
          .setContentIntent(PendingIntent.getActivity(this, paramInt, localIntent, PendingIntent.FLAG_UPDATE_CURRENT));
      startActivity(localIntent);
    }
    this.notificationManager.notify(paramInt, localBuilder.build());
    stopIfIdle();
  }

  private class DownloadThread extends Thread
  {
    private final String url;
    private final String path;
    private final int notifyId;

    DownloadThread(String paramString1, String paramString2, int paramInt)
    {
      this.url = paramString1;
      this.path = paramString2;
      this.notifyId = paramInt;
    }

    public void run()
    {
      File localFile = new File(Const.FILEDIR, Const.FILENAME);
      boolean bool = false;
      try
      {
        bool = download(localFile);
      }
      catch (IOException localIOException)
      {
        Log.w(TAG, "download of " + this.url + " failed", localIOException);
      }
      if (isInterrupted())
      {
        localFile.delete();
        return;
      }
      final File localResult = bool ? localFile : null;
      DownloadService.this.handler.post(new Runnable()
      {
        public void run()
        {
          DownloadService.this.finishDownload(DownloadThread.this.url, DownloadThread.this.path, DownloadThread.this.notifyId, localResult);
        }
      });
    }

    /** False when stopped before the end. */
    private boolean download(File paramFile) throws IOException
    {
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(this.url).openConnection();
      try
      {
        if (localHttpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
          throw new IOException("HTTP " + localHttpURLConnection.getResponseCode());
        long l1 = localHttpURLConnection.getContentLength();
        paramFile.getParentFile().mkdirs();
        InputStream localInputStream = localHttpURLConnection.getInputStream();
        OutputStream localOutputStream = new FileOutputStream(paramFile);
        try
        {
          byte[] arrayOfByte = new byte[8192];
          long l2 = 0L;
          int i = 0;
          int j;
          while ((j = localInputStream.read(arrayOfByte)) != -1)
          {
            if (isInterrupted())
              return false;
            localOutputStream.write(arrayOfByte, 0, j);
            l2 += j;
            final int k = l1 > 0L ? (int)(100L * l2 / l1) : 0;
            if (k > i)
            {
              i = k;
              DownloadService.this.handler.post(new Runnable()
              {
                public void run()
                {
                  if (DownloadService.this.downloads.containsKey(DownloadThread.this.path))
                    DownloadService.this.showProgress(DownloadThread.this.url, DownloadThread.this.notifyId, k);
                }
              });
            }
          }
          return true;
        }
        finally
        {
          localOutputStream.close();
          localInputStream.close();
        }
      }
      finally
      {
        localHttpURLConnection.disconnect();
      }
    }
  }
}
