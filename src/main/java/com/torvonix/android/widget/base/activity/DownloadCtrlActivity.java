/*
 * Shows a one-shot dialog that lets the user restart or stop a download described by the launching
 * intent, then closes itself. onCreate obtains the DownloadLogic instance before reading the
 * intent, because the restart button calls it. A downloadState of 0 selects the restart text and
 * action. Any other value, including the -1 default for a missing extra, selects stop, which hands
 * the URL and notification id to DownloadService. Declining or cancelling drops the URL's path
 * from the service's notify map.
 */
package com.torvonix.android.widget.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torvonix.android.widget.base.R;
import com.torvonix.android.widget.base.logic.DownloadLogic;
import com.torvonix.android.widget.base.service.DownloadService;

public class DownloadCtrlActivity extends Activity
{
  private DownloadLogic mLogic;

  /**
   * State 0 maps to the re-download label, and every other state, such as 2 or -1, maps to the
   * stop label, matching the choice made in getDownloadMsg.
   */
  private int getButtonTextId(int downloadState)
  {
    if (downloadState == 0)
      return R.string.re_download_text;
    return R.string.stop_download_text;
  }

  private String getDownloadMsg(int downloadState)
  {
    if (downloadState == 0)
      return getString(R.string.sure_re_download);
    return getString(R.string.sure_stop_download);
  }

  private void initActivity(Intent intent)
  {
    if (intent != null)
    {
      String downloadUrl = intent.getStringExtra("downloadUrl");
      // Missing extras fall back to -1, which the dialog treats as the stop case, while a missing
      // URL stays null.
      int downloadState = intent.getIntExtra("downloadState", -1);
      int appNotifyId = intent.getIntExtra("appNotifyId", -1);
      showDownloadCtrlDialog(downloadUrl, downloadState, appNotifyId);
    }
  }

  private void showDownloadCtrlDialog(final String downloadUrl, final int downloadState, final int appNotifyId)
  {
    new AlertDialog.Builder(this).setTitle(R.string.download).setMessage(getDownloadMsg(downloadState)).setPositiveButton(getButtonTextId(downloadState), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        if (downloadState == 0)
        {
          DownloadCtrlActivity.this.mLogic.downloadNow(downloadUrl, DownloadCtrlActivity.this, false);
          DownloadCtrlActivity.this.finish();
          return;
        }
        // Ask the download service to stop this download
        Intent stopIntent = new Intent(DownloadCtrlActivity.this, DownloadService.class);
        stopIntent.putExtra("downloadUrl", downloadUrl);
        stopIntent.putExtra("appNotifyId", appNotifyId);
        stopIntent.putExtra("downloadState", 3);
        DownloadCtrlActivity.this.startService(stopIntent);
        DownloadCtrlActivity.this.finish();
      }
    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        DownloadService.getNotifyMap().remove(Uri.parse(downloadUrl).getPath());
        DownloadCtrlActivity.this.finish();
      }
    }).setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      public void onCancel(DialogInterface dialog)
      {
        DownloadCtrlActivity.this.finish();
        DownloadService.getNotifyMap().remove(Uri.parse(downloadUrl).getPath());
      }
    }).show();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.mLogic = DownloadLogic.getInstance(this);
    initActivity(getIntent());
  }
}
