/*
 * Checks in order that a network is connected, that external storage is mounted and, when asked,
 * that the file isn't downloading already. At the first check that fails it shows a toast and
 * returns; otherwise it starts DownloadService with the URL, state 1 and a notification id.
 */
package com.torvonix.android.widget.base.logic;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.torvonix.android.widget.base.R;
import com.torvonix.android.widget.base.service.DownloadService;

/**
 * Starts downloads in DownloadService once the network and the storage are ready.
 */
public class DownloadLogic
{
  private static DownloadLogic instance;

  /**
   * Made on the first call and then shared; synchronized, so two threads calling at once get the
   * same instance.
   */
  public static synchronized DownloadLogic getInstance(Context context)
  {
    if (instance == null)
      instance = new DownloadLogic();
    return instance;
  }

  /**
   * With checkRunning a URL that is in DownloadService's notify map already is said to be
   * downloading and not started again.
   */
  public void downloadNow(String url, Context context, boolean checkRunning)
  {
    NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    if (networkInfo == null || !networkInfo.isConnected())
    {
      Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
      return;
    }
    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
    {
      Toast.makeText(context, R.string.test_sd, Toast.LENGTH_SHORT).show();
      return;
    }
    // DownloadService uses this path as its key too, so two URLs that differ only in host or query
    // count as the same download.
    String path = Uri.parse(url).getPath();
    if (checkRunning && DownloadService.getNotifyMap().containsKey(path))
    {
      Toast.makeText(context, R.string.downloading, Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = new Intent(context, DownloadService.class);
    intent.putExtra("downloadUrl", url);
    intent.putExtra("downloadState", 1);
    // The path's hashCode is the notification id, so every start for the same path reuses one
    // notification.
    intent.putExtra("appNotifyId", path.hashCode());
    context.startService(intent);
  }
}
