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
  public static String getDateString(long paramLong)
  {
    return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(paramLong));
  }

  private static SharedPreferences getPreferences(Context paramContext)
  {
    return paramContext.getSharedPreferences(Const.PREFERENCE_NAME, Context.MODE_PRIVATE);
  }

  private static Properties readDayFile(Context paramContext, String paramString)
  {
    Properties localProperties = new Properties();
    try
    {
      FileInputStream localFileInputStream = paramContext.openFileInput(paramString);
      try
      {
        localProperties.load(localFileInputStream);
      }
      finally
      {
        localFileInputStream.close();
      }
    }
    catch (IOException localIOException)
    {
      // No file yet: every count of that day is 0.
    }
    return localProperties;
  }

  /** Counts one more for the key today. */
  public static synchronized void writeToFile(Context paramContext, String paramString)
  {
    String str = getDateString(System.currentTimeMillis());
    Properties localProperties = readDayFile(paramContext, str);
    int i = Integer.parseInt(localProperties.getProperty(paramString, "0"));
    localProperties.setProperty(paramString, String.valueOf(i + 1));
    try
    {
      FileOutputStream localFileOutputStream = paramContext.openFileOutput(str, Context.MODE_PRIVATE);
      try
      {
        localProperties.store(localFileOutputStream, null);
      }
      finally
      {
        localFileOutputStream.close();
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  /** The key's count on the day paramString1 (in getDateString's form), 0 where there is none. */
  public static synchronized int readFromFile(Context paramContext, String paramString1, String paramString2)
  {
    return Integer.parseInt(readDayFile(paramContext, paramString1).getProperty(paramString2, "0"));
  }

  public static int readIntFromPrefFile(Context paramContext, String paramString)
  {
    return getPreferences(paramContext).getInt(paramString, 0);
  }

  public static void writeIntToPrefFile(Context paramContext, String paramString, int paramInt)
  {
    getPreferences(paramContext).edit().putInt(paramString, paramInt).commit();
  }

  public static synchronized String readUUIDFromFile(Context paramContext)
  {
    SharedPreferences localSharedPreferences = getPreferences(paramContext);
    String str = localSharedPreferences.getString(Const.UUID, null);
    if (str == null)
    {
      str = UUID.randomUUID().toString();
      localSharedPreferences.edit().putString(Const.UUID, str).commit();
    }
    return str;
  }

  /** This widget's entry of Const.SOFTWARE_VALUE_ARRAY, found through its package name. */
  public static int GetSoftWareID(Context paramContext)
  {
    String str = paramContext.getPackageName();
    for (int i = 0; i < Const.PACKAGENAME_ARRAY.length; i++)
    {
      if (str.contains(Const.PACKAGENAME_ARRAY[i]))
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
  public static boolean readIsUploaded(Context paramContext)
  {
    return getDateString(System.currentTimeMillis()).equals(getPreferences(paramContext).getString(Const.LASTUPLOADDATE, null));
  }

  public static void writeUploadedToday(Context paramContext)
  {
    getPreferences(paramContext).edit().putString(Const.LASTUPLOADDATE, getDateString(System.currentTimeMillis())).commit();
  }
}
