/*
 * Holds one helper that builds and fires a VIEW intent for the maker's other apps.
 */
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
  public static void startMoreIntent(Context context)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    if (InformationAndInstallUtils.isIstalledPackageName(context, Const.GOOGLE_PLAY_PACKAGENAME) == 1)
    {
      intent.setData(Uri.parse("market://search?q=pub:" + Const.ZDWORKNAME));
      intent.setPackage(Const.GOOGLE_PLAY_PACKAGENAME);
    }
    else
    {
      Locale locale = Locale.getDefault();
      String url = Const.EN_MORE_URL;
      // A Chinese locale with country TW gets the TW page, other Chinese locales get the ZH page,
      // and every other language gets the English one.
      if ("zh".equals(locale.getLanguage()))
        url = "TW".equals(locale.getCountry()) ? Const.TW_MORE_URL : Const.ZH_MORE_URL;
      intent.setData(Uri.parse(url));
    }
    // NEW_TASK lets a non-activity context, such as the application, start the activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
