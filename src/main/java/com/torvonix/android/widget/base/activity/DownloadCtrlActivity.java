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

/**
 * Shows a confirm dialog for one download and finishes whichever way the dialog is closed.
 */
public class DownloadCtrlActivity extends Activity
{
  private DownloadLogic mLogic;

  private int getButtonTextId(int paramInt)
  {
    // Only state 0 offers re-download; every other state, including the -1 default, offers stop.
    if (paramInt == 0)
      return R.string.re_download_text;
    return R.string.stop_download_text;
  }

  private String getDownloadMsg(int paramInt)
  {
    if (paramInt == 0)
      return getString(R.string.sure_re_download);
    return getString(R.string.sure_stop_download);
  }

  private void initActivity(Intent paramIntent)
  {
    if (paramIntent != null)
    {
      String str = paramIntent.getStringExtra("downloadUrl");
      // A missing downloadState extra reads as -1, which is handled as a stop request.
      Integer localInteger = Integer.valueOf(paramIntent.getIntExtra("downloadState", -1));
      int i = paramIntent.getIntExtra("appNotifyId", -1);
      // With a null intent no dialog is shown.
      showDownloadCtrlDialog(str, localInteger.intValue(), i);
    }
  }

  private void showDownloadCtrlDialog(final String paramString, final int paramInt1, final int paramInt2)
  {
    new AlertDialog.Builder(this).setTitle(R.string.download).setMessage(getDownloadMsg(paramInt1)).setPositiveButton(getButtonTextId(paramInt1), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        // State 0 restarts the download directly; other states send a stop request to
        // DownloadService.
        if (paramInt1 == 0)
        {
          DownloadCtrlActivity.this.mLogic.downloadNow(paramString, DownloadCtrlActivity.this, false);
          DownloadCtrlActivity.this.finish();
          return;
        }
        // Ask the download service to stop this download
        Intent localIntent = new Intent(DownloadCtrlActivity.this, DownloadService.class);
        localIntent.putExtra("downloadUrl", paramString);
        localIntent.putExtra("appNotifyId", paramInt2);
        // State 3 in the intent marks this as the stop request for the URL and notify id.
        localIntent.putExtra("downloadState", 3);
        DownloadCtrlActivity.this.startService(localIntent);
        DownloadCtrlActivity.this.finish();
      }
    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        // The notify map is keyed by the URL's path, so this entry must be removed by the same
        // path.
        DownloadService.getNotifyMap().remove(Uri.parse(paramString).getPath());
        DownloadCtrlActivity.this.finish();
      }
    }).setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      // Back or outside-touch cancel clears the notify entry just as No does.
      public void onCancel(DialogInterface paramDialogInterface)
      {
        DownloadCtrlActivity.this.finish();
        DownloadService.getNotifyMap().remove(Uri.parse(paramString).getPath());
      }
    }).show();
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.mLogic = DownloadLogic.getInstance(this);
    initActivity(getIntent());
  }
}
