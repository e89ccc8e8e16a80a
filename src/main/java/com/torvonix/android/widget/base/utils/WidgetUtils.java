package com.torvonix.android.widget.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvonix.android.widget.base.consts.Const;

import java.util.Locale;

public class WidgetUtils
{
  /**
   * Shows the maker's apps in the market app where it is installed, else the web page of the
   * device's language.
   */
  public static void startMoreIntent(Context paramContext)
  {
    Intent localIntent = new Intent(Intent.ACTION_VIEW);
    if (InformationAndInstallUtils.isIstalledPackageName(paramContext, Const.GOOGLE_PLAY_PACKAGENAME) == 1)
    {
      localIntent.setData(Uri.parse("market://search?q=pub:" + Const.ZDWORKNAME));
      localIntent.setPackage(Const.GOOGLE_PLAY_PACKAGENAME);
    }
    else
    {
      Locale localLocale = Locale.getDefault();
      String str = Const.EN_MORE_URL;
      if ("zh".equals(localLocale.getLanguage()))
        str = "TW".equals(localLocale.getCountry()) ? Const.TW_MORE_URL : Const.ZH_MORE_URL;
      localIntent.setData(Uri.parse(str));
    }
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    paramContext.startActivity(localIntent);
  }
}
