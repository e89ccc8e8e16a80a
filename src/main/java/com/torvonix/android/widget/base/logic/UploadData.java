/*
 * Subclasses build the URL that ClockDataUploader fetches for one day.
 */
package com.torvonix.android.widget.base.logic;

/**
 * The figures that ClockDataUploader sends: makeUploadURL appends a day's encoded figures to URI.
 */
public abstract class UploadData
{
  /**
   * The vendor's stats server; the system property upload.uri points a run at another server.
   */
  public static final String URI = System.getProperty("upload.uri", "http://stat.vendor.example/widget/upload?data=");

  /**
   * selectedDate is in DataUtils.getDateString's yyyyMMdd form.
   */
  public abstract String makeUploadURL(String selectedDate);
}
