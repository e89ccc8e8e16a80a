/*
 * Each day's tap counts live in a private app file named by the date, stored as Properties of key
 * to count. writeToFile increments today's file and readFromFile reads any day's file. The
 * preferences hold plain ints, a generated install id and the date of the last upload, which
 * readIsUploaded compares with today and writeUploadedToday sets.
 */
package com.torvonix.android.widget.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvonix.android.widget.base.consts.Const;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

/**
 * The widget's figures: tap counts in one file a day, the other values in the preferences
 * Const.PREFERENCE_NAME.
 */
public class DataUtils
{
  /** The date form of the day files and of Const.LASTUPLOADDATE, e.g. 20260801. */
  public static String getDateString(long millis)
  {
    // A new formatter per call avoids sharing SimpleDateFormat, which isn't thread-safe, between
    // threads. It uses the default time zone, and Locale.US keeps the digits ASCII.
    return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
  }

  private static SharedPreferences getPreferences(Context context)
  {
    return context.getSharedPreferences(Const.PREFERENCE_NAME, Context.MODE_PRIVATE);
  }

  private static Properties readDayFile(Context context, String date)
  {
    Properties counts = new Properties();
    try
    {
      FileInputStream in = context.openFileInput(date);
      try
      {
        counts.load(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      // No file yet: every count of that day is 0.
    }
    return counts;
  }

  /** Counts one more for the key today. */
  public static synchronized void writeToFile(Context context, String key)
  {
    String date = getDateString(System.currentTimeMillis());
    Properties counts = readDayFile(context, date);
    int count = Integer.parseInt(counts.getProperty(key, "0"));
    counts.setProperty(key, String.valueOf(count + 1));
    try
    {
      FileOutputStream out = context.openFileOutput(date, Context.MODE_PRIVATE);
      try
      {
        counts.store(out, null);
      }
      finally
      {
        out.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /** The key's count on the day date (in getDateString's form), 0 where there is none. */
  public static synchronized int readFromFile(Context context, String date, String key)
  {
    return Integer.parseInt(readDayFile(context, date).getProperty(key, "0"));
  }

  public static int readIntFromPrefFile(Context context, String key)
  {
    return getPreferences(context).getInt(key, 0);
  }

  public static void writeIntToPrefFile(Context context, String key, int value)
  {
    // commit writes synchronously; reading an absent key gives 0.
    getPreferences(context).edit().putInt(key, value).commit();
  }

  public static synchronized String readUUIDFromFile(Context context)
  {
    SharedPreferences preferences = getPreferences(context);
    String uuid = preferences.getString(Const.UUID, null);
    // The id is made once and then kept; synchronized, so two first calls can't store different
    // ids.
    if (uuid == null)
    {
      uuid = UUID.randomUUID().toString();
      preferences.edit().putString(Const.UUID, uuid).commit();
    }
    return uuid;
  }

  /** This widget's entry of Const.SOFTWARE_VALUE_ARRAY, found through its package name. */
  public static int GetSoftWareID(Context context)
  {
    String packageName = context.getPackageName();
    for (int i = 0; i < Const.PACKAGENAME_ARRAY.length; i++)
    {
      // contains, not equals, and the first match wins, so array order matters. The two arrays are
      // read in parallel by index, and 0 is returned when nothing matches.
      if (packageName.contains(Const.PACKAGENAME_ARRAY[i]))
        return Const.SOFTWARE_VALUE_ARRAY[i];
    }
    return 0;
  }

  public static String getCountryCode()
  {
    return Locale.getDefault().getCountry();
  }

  public static String GetTONGDAOVALUE()
  {
    return Const.TONGDAO_VALUE;
  }

  /** True once today's upload has been recorded under Const.LASTUPLOADDATE. */
  public static boolean readIsUploaded(Context context)
  {
    // The stored date is null before the first upload, which never equals today. On the next day
    // it no longer matches, so another upload is due.
    return getDateString(System.currentTimeMillis()).equals(getPreferences(context).getString(Const.LASTUPLOADDATE, null));
  }

  public static void writeUploadedToday(Context context)
  {
    getPreferences(context).edit().putString(Const.LASTUPLOADDATE, getDateString(System.currentTimeMillis())).commit();
  }
}
