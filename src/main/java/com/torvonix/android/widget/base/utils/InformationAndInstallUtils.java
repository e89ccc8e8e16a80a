/*
 * Returns build properties and package manager lookups as plain values. It also keeps in the
 * preferences whether the toolbox was installed when the widget was first added, so later code can
 * tell whether it was installed since.
 */
package com.torvonix.android.widget.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torvonix.android.widget.base.consts.Const;

/**
 * The device's and the installed packages' details that the feedback mail and the upload carry.
 */
public class InformationAndInstallUtils
{
  /** 1 when the package is installed, else 0. */
  public static int isIstalledPackageName(Context context, String packageName)
  {
    try
    {
      // Flags of 0 are enough here; a missing package throws NameNotFoundException, which gives 0.
      context.getPackageManager().getPackageInfo(packageName, 0);
      return 1;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return 0;
    }
  }

  public static String getSWVersionName(Context context, String packageName)
  {
    try
    {
      return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // Empty string for a package that isn't installed.
      return "";
    }
  }

  public static String getROMVersion()
  {
    return Build.DISPLAY;
  }

  public static String getSystemVersion()
  {
    // The API level as text, e.g. 19 gives "19".
    return String.valueOf(Build.VERSION.SDK_INT);
  }

  public static String getPhoneModel()
  {
    return Build.MODEL;
  }

  /** Keeps whether the toolbox was installed when the widget was first added; later calls keep the first. */
  public static void writeIsInstalledZDboxToFile(Context context, int installed)
  {
    if (DataUtils.readIntFromPrefFile(context, Const.ISFIRSTINSTALLZDBOX) == 0)
      DataUtils.writeIntToPrefFile(context, Const.ISFIRSTINSTALLZDBOX, installed + 1);
  }

  /** 1 when the toolbox is installed now and was not when the widget was first added, else 0. */
  public static int IsDZDboxThroughtWidget(Context context)
  {
    // The preference holds the installed flag plus one, so that 0 means "not yet written".
    if (DataUtils.readIntFromPrefFile(context, Const.ISFIRSTINSTALLZDBOX) == 1
        && isIstalledPackageName(context, Const.ZDBOXPACKAGENAME) == 1)
      return 1;
    return 0;
  }
}
