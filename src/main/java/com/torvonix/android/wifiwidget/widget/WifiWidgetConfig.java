/*
 * Configuration activity that the widget host opens when a Wi-Fi widget is added. If the toolbox
 * package is already installed, it draws the widget, returns RESULT_OK and closes at once.
 * Otherwise it shows a promotion layout whose image counts a tap under "fcc" and starts a download
 * or opens a web page. In both paths setResult draws the first widget state, wires the same click
 * broadcasts that WifiWidgetProvider handles, and reports the widget id back to the host. onStart
 * and onStop open and close a Flurry session around the screen.
 */
package com.torvonix.android.wifiwidget.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.flurry.android.FlurryAgent;
import com.torvonix.android.widget.base.consts.Const;
import com.torvonix.android.widget.base.logic.DownloadLogic;
import com.torvonix.android.widget.base.utils.DataUtils;
import com.torvonix.android.widget.base.utils.InformationAndInstallUtils;
import com.torvonix.android.wifiwidget.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiWidgetConfig extends Activity {
	/**
	 * These action strings must equal the provider's constants, because
	 * WifiWidgetProvider.onReceive picks its branch by comparing the action text.
	 */
	private static final String CLICK_NOTIFICATION = "com.zd.notification.wifiwidget";
	private static final String CLICKTEXT_NOTIFICATION = "com.zd.textnotification.wifiwidget";
	private ImageView leftImageView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or the window feature request fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		int ZDboxInstalled = InformationAndInstallUtils.isIstalledPackageName(this, "com.torvonix.android.toolbox");
		// The helper returns an int, and only the value 1 is treated as installed here.
		if (ZDboxInstalled == 1) {
			// The result is set before finish so the host receives RESULT_OK together with the
			// widget id.
			setResult();
			finish();

		} else {
			setContentView(R.layout.config_layout);

			leftImageView = findViewById(R.id.leftImageView);

			leftImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("行为", "点击试一试");
					FlurryAgent.logEvent("添加插件行为", map);
					
					// Adds one to today's "fcc" count, which UploadWifiData sends as fcc.
					DataUtils.writeToFile(WifiWidgetConfig.this, "fcc");
					
					 Intent it = new Intent(Intent.ACTION_VIEW);
				        it.setData(Uri.parse("market://details?id=".concat("com.torvonix.android.toolbox")));
				        // The market intent is only a probe: if any activity can handle it, the
				        // APK is downloaded directly through DownloadLogic; otherwise a web page
				        // is opened in a browser.
				        List<ResolveInfo> list = getPackageManager().queryIntentActivities(it, 0);
				        if (list.size() > 0) {
							DownloadLogic.getInstance(WifiWidgetConfig.this).downloadNow("https://download.vendor.example/box/latest_self_wifi.apk?name=工具箱",
									WifiWidgetConfig.this, true);
						} else {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri uri = Uri.parse("http://box.vendor.example");
							intent.setData(uri);
							startActivity(intent);
						}
				}
			});

			// The result is set while the promotion stays on screen, so the host already holds
			// RESULT_OK if the user leaves with Back.
			setResult();
		}
	}

	private void setResult() {
		Intent fromintent = getIntent();
		// The id stays -1 when there are no extras, and becomes 0 when the extras lack the widget
		// id key.
		int appwidgetID = -1;
		Bundle bundle = fromintent.getExtras();
		if (bundle != null) {
			appwidgetID = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		}

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(this);

		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.wifiwidget_layout);

		/**
		 * Text notification intent
		 */
		Intent intent = new Intent();
		intent.setAction(CLICKTEXT_NOTIFICATION);
		// The request codes are the provider's constants, so these PendingIntents match the ones
		// WifiWidgetProvider creates, and FLAG_UPDATE_CURRENT refreshes an existing one instead of
		// adding a second.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
				WifiWidgetProvider.WIFITEXTSETTING, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews
				.setOnClickPendingIntent(R.id.wifiSettingTextView, pendingIntent);

		/**
		 * image notification intent
		 */
		Intent iconIntent = new Intent();
		iconIntent.setAction(CLICK_NOTIFICATION);
		PendingIntent iconPendingIntent = PendingIntent.getBroadcast(this,
				WifiWidgetProvider.WIFIWIDGET_ICON, iconIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.relativeLayout,
				iconPendingIntent);

		// 修改图标显示
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		boolean wifiEnabled = wifiManager.isWifiEnabled();
		if (wifiEnabled) {
			/**
			 * 保存wifi开打的时间
			 */
			DataUtils.writeIntToPrefFile(this, "bwo",(int) (System.currentTimeMillis() / 1000));
			
			remoteViews.setImageViewResource(R.id.wifiImageView,
					R.drawable.wifi_on);

			String netWorkName = wifiManager.getConnectionInfo().getSSID();
			// The SSID is shown and the connect time recorded only when the SSID is non-null.
			if (netWorkName != null) {
				/**
				 * 保存wifi连接的时间
				 */
				DataUtils.writeIntToPrefFile(this, "bwc",(int) (System.currentTimeMillis() / 1000));
				remoteViews.setTextViewText(R.id.wifiSettingTextView, netWorkName);
			}
		} else {
			remoteViews.setImageViewResource(R.id.wifiImageView,
					R.drawable.wifi_off);
		}

		// The views are pushed before the result is returned, so the new widget appears already
		// drawn.
		appWidgetManager.updateAppWidget(appwidgetID, remoteViews);

		Intent resIntent = new Intent();
		resIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appwidgetID);
		// The host reads EXTRA_APPWIDGET_ID from this result intent to confirm which widget was
		// configured.
		setResult(RESULT_OK, resIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.setLogEnabled(true);
		// The session opened here is ended in onStop, so every visible period of this screen logs
		// as one session.
		FlurryAgent.setContinueSessionMillis(Const.FLURRY_DELAY);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("行为", "推荐弹窗");
		FlurryAgent.logEvent("添加插件行为", map);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
