/*
 * Builds the upload URL for the day before now from the UploadData that was set, then fetches it
 * on a thread of its own. A 200 reply marks today as uploaded through DataUtils; any other reply
 * or an I/O error is only logged.
 */
package com.torvonix.android.widget.base.logic;

import android.content.Context;
import android.util.Log;

import com.torvonix.android.widget.base.utils.DataUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends yesterday's figures once a day, off the main thread; only a sent upload is recorded as
 * today's, so a failure leaves it for the next alarm.
 */
public class ClockDataUploader
{
  private static final String TAG = "ClockDataUploader";
  private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
  private final Context context;
  private UploadData uploadData;

  public ClockDataUploader(Context context)
  {
    // The application context is kept because the upload thread can outlive the activity or
    // receiver that was passed in.
    this.context = context.getApplicationContext();
  }

  public void setUploadData(UploadData uploadData)
  {
    this.uploadData = uploadData;
  }

  public void UploadData() throws UnsupportedEncodingException
  {
    // setUploadData must have been called first. The date is now minus 24 hours, so any time today
    // gives yesterday's yyyyMMdd string; the URL is built on the caller's thread.
    final String url = this.uploadData.makeUploadURL(DataUtils.getDateString(System.currentTimeMillis() - DAY_MILLIS));
    new Thread(TAG)
    {
      public void run()
      {
        try
        {
          HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
          try
          {
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
              DataUtils.writeUploadedToday(ClockDataUploader.this.context);
            else
              Log.w(TAG, "upload answered " + responseCode);
          }
          finally
          {
            connection.disconnect();
          }
        }
        catch (IOException e)
        {
          Log.w(TAG, "upload failed", e);
        }
      }
    }.start();
  }
}
