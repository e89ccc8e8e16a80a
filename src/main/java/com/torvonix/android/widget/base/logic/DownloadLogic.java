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

  public static synchronized DownloadLogic getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new DownloadLogic();
    return instance;
  }

  /**
   * With paramBoolean a URL that is in DownloadService's notify map already is said to be
   * downloading and not started again.
   */
  public void downloadNow(String paramString, Context paramContext, boolean paramBoolean)
  {
    NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    if (localNetworkInfo == null || !localNetworkInfo.isConnected())
    {
      Toast.makeText(paramContext, R.string.no_net, Toast.LENGTH_SHORT).show();
      return;
    }
    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
    {
      Toast.makeText(paramContext, R.string.test_sd, Toast.LENGTH_SHORT).show();
      return;
    }
    String str = Uri.parse(paramString).getPath();
    if (paramBoolean && DownloadService.getNotifyMap().containsKey(str))
    {
      Toast.makeText(paramContext, R.string.downloading, Toast.LENGTH_SHORT).show();
      return;
    }
    Intent localIntent = new Intent(paramContext, DownloadService.class);
    localIntent.putExtra("downloadUrl", paramString);
    localIntent.putExtra("downloadState", 1);
    localIntent.putExtra("appNotifyId", str.hashCode());
    paramContext.startService(localIntent);
  }
}
