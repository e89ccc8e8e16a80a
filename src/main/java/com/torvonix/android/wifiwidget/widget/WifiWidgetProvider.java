/*
 * Handles every broadcast the Wi-Fi widget receives: taps on its icon and name, system Wi-Fi and
 * network state changes, a repeating upload alarm and clock changes. onReceive dispatches on the
 * action string. Each display branch builds a fresh RemoteViews, re-attaches both click
 * PendingIntents and pushes the result to all instances. The methods share preference state: "bwo"
 * and "bwc" hold start times in epoch seconds, and "cwt" and "cwe" hold accumulated seconds, later
 * sent by UploadWifiData. The alarm is scheduled in onEnabled, cancelled in onDisabled and
 * rescheduled on TIME_SET.
 */
package com.torvonix.android.wifiwidget.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import com.torvonix.android.widget.base.logic.ClockDataUploader;
import com.torvonix.android.widget.base.utils.DataUtils;
import com.torvonix.android.widget.base.utils.InformationAndInstallUtils;
import com.torvonix.android.wifiwidget.R;
import com.torvonix.android.wifiwidget.logic.UploadWifiData;

import java.io.UnsupportedEncodingException;

public class WifiWidgetProvider extends AppWidgetProvider {

	private static String TAG = "wifi_widget";
	/**
	 * This is a static cache filled on first use by getWifiManager, using the first Context passed
	 * in.
	 */
	private static WifiManager wifiManager = null;
	private static final String CLICK_NOTIFICATION = "com.zd.notification.wifiwidget";
	private static final String CLICKTEXT_NOTIFICATION = "com.zd.textnotification.wifiwidget";
	
	/**
	 * These request codes for PendingIntent.getBroadcast are also used by WifiWidgetConfig, so
	 * both classes create matching PendingIntents.
	 */
	public static final int WIFIWIDGET_ICON = 0;// wifi开关图标上设置的Intent
	public static final int WIFITEXTSETTING = 1;// wifi名称上设置的Intent
	public static final int WIFIALARM_BROADCAST = 2;// wifi插件alarmmanager定时数据上传
	private static final String UPLOADACTION = "com.zd.wifi.UplaodData";
	private static final String TIMESETACTION = "android.intent.action.TIME_SET";

	/**
	 * 获取wifi操作对象
	 * @param context
	 * @return
	 */
	public static WifiManager getWifiManager(Context context) {
		// The lookup happens only once; later calls return the cached manager whatever context
		// they pass.
		if (wifiManager == null) {
			wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		} else {
			return wifiManager;
		}

		return wifiManager;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		// Called when the last instance is removed, so uploads stop once no widget remains.
		setAlarmManager(context, false);
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		Log.v(TAG, "Enable");
		// Called once, when the first instance is added, so only one repeating alarm is scheduled.
		setAlarmManager(context, true);
		
		// 获取widget在第一次添加时候是否安装了工具箱
		int ZDboxInstalled = InformationAndInstallUtils.isIstalledPackageName(context, "com.torvonix.android.toolbox");
		// 将第一次是否安装了工具箱的信息写入文本中
		InformationAndInstallUtils.writeIsInstalledZDboxToFile(context, ZDboxInstalled);

		super.onEnabled(context);
	}

	/**
	 * 每隔4小时上传数据一次
	 */
	private void setAlarmManager(Context context, boolean start) {
		/**
		 * 闹铃定时上传数据
		 */
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent();
		intent.setAction(UPLOADACTION);
		// The same action and request code are used on every call, so the PendingIntent built for
		// cancel matches the one that was scheduled.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, WIFIALARM_BROADCAST,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 闹铃服务，定时执行定时向服务器上传必须的数据
		if (start) {
			// The first run is 10000 ms from now, then every 14400000 ms (14400000 / 3600000 = 4
			// hours); RTC alarms do not wake the device and fire when it next wakes.
			mAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 10000,
					14400000L, mPendingIntent);
		//定时任务取消
		} else {
			mAlarmManager.cancel(mPendingIntent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String sAction = intent.getAction();
		if (sAction.equals(TIMESETACTION)) {
			// Cancelling and rescheduling recomputes the first trigger from the newly set clock.
			setAlarmManager(context, false);
			setAlarmManager(context, true);
		//服务器数据上传
		} else if (sAction.equals(UPLOADACTION)) {
			// The upload is skipped while readIsUploaded returns true; ClockDataUploader gets its
			// URL from UploadWifiData.
			if (!DataUtils.readIsUploaded(context)) {
				try {
					ClockDataUploader dataUploader = new ClockDataUploader(context);
					dataUploader.setUploadData(new UploadWifiData(context));
					dataUploader.UploadData();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else if (sAction.equals(CLICK_NOTIFICATION)) {
			/**
			 * 改变wifi的开关状态
			 */
			boolean wifiEnabled = getWifiManager(context).isWifiEnabled();
			// The new state is the opposite of the state read just before.
			getWifiManager(context).setWifiEnabled(!wifiEnabled);

			// 改变图标，文字显示
			setPendingListener(context);

			// 记录wifi开关次数
			DataUtils.writeToFile(context, "cwc");
		} else if (sAction.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			// The NetworkInfo extra drives updateNetWork, which shows the SSID and records the
			// connect time.
			NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			NetworkInfo.State state = networkInfo.getState();
			updateNetWork(context, state);
		} else if (sAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A missing extra defaults to WIFI_STATE_UNKNOWN, which reaches updateWifiState's
			// default branch and only re-attaches the click handlers.
			final int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			updateWifiState(context, state);
		/**
		 * text notification
		 */
		} else if (sAction.equals(CLICKTEXT_NOTIFICATION)) {
			Intent settingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS); // 启动设置wifi对话框
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an Activity.
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// 记录点击wifi名称的次数
			DataUtils.writeToFile(context, "csc");

			context.startActivity(settingsIntent);
		} else {
			// Any other action refreshes every instance of this provider through onUpdate.
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// 获取插件的ComponentName
			ComponentName thisWidget = new ComponentName(context,WifiWidgetProvider.class);

			// 获取'此插件'的所有ID
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			// 更新插件显示的内容
			onUpdate(context, appWidgetManager, appWidgetIds);
		}

		Log.i("Test", "receive from :" + sAction);

		// The base class runs for every action after the handling above, dispatching the standard
		// widget actions to onEnabled, onDisabled, onUpdate and the other callbacks.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Log.v("onupdate", "update");
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// updateAppWidget replaces the whole layout, so both click PendingIntents must be attached
		// again here or taps stop working.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.wifiwidget_layout);

		/**
		 * Text notification intent
		 */
		Intent intent = new Intent();
		intent.setAction(CLICKTEXT_NOTIFICATION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,WIFITEXTSETTING, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.wifiSettingTextView, pendingIntent);

		/**
		 * image notification intent
		 */
		Intent iconIntent = new Intent();
		iconIntent.setAction(CLICK_NOTIFICATION);
		PendingIntent iconPendingIntent = PendingIntent.getBroadcast(context,WIFIWIDGET_ICON, iconIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.relativeLayout,iconPendingIntent);

		// 修改图标显示
		boolean wifiEnabled = getWifiManager(context).isWifiEnabled();
		if (wifiEnabled) {
			/*
			 * 记录wifi开打的时间，先累加上次记录以来的开启时间
			 */
			int now = (int) (System.currentTimeMillis() / 1000);
			int beforewifi = DataUtils.readIntFromPrefFile(context, "bwo");
			// Only a positive stored start is counted, so a start that is zero or unset adds
			// nothing.
			if (beforewifi > 0) {
				DataUtils.writeIntToPrefFile(context, "cwt", now - beforewifi + DataUtils.readIntFromPrefFile(context, "cwt"));
			}
			DataUtils.writeIntToPrefFile(context, "bwo", now);

			remoteViews.setImageViewResource(R.id.wifiImageView,
					R.drawable.wifi_on);

			String netWorkName = getWifiManager(context)
					.getConnectionInfo().getSSID();
			if (netWorkName != null) {
				/**
				 * 保存wifi连接的时间，先累加上次记录以来的连接时间
				 */
				int beforecontable = DataUtils.readIntFromPrefFile(context, "bwc");
				// updateWifiState resets "bwc" to 0 when Wi-Fi turns off, so no connection time is
				// added here until updateNetWork records a new connect.
				if (beforecontable > 0) {
					DataUtils.writeIntToPrefFile(context, "cwe", now - beforecontable + DataUtils.readIntFromPrefFile(context, "cwe"));
				}
				DataUtils.writeIntToPrefFile(context,"bwc",now);

				remoteViews.setTextViewText(R.id.wifiSettingTextView,netWorkName);
			}
		} else {
			remoteViews.setImageViewResource(R.id.wifiImageView,
					R.drawable.wifi_off);
		}

		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}

	/**
	 * wifi网络状态变化后的显示
	 * 
	 * @param context
	 * @param state
	 */
	private void updateNetWork(Context context, NetworkInfo.State state) {
		Log.i("Test", "network state:" + state.name());

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.wifiwidget_layout);

		// CONNECTED shows the SSID and the on icon; DISCONNECTED sets nothing, so the pushed views
		// carry only the click handlers; any other state shows the netWork_name string.
		switch (state) {
		case CONNECTED:
			/**
			 * 显示网络连接名称
			 */
			String netWorkName = getWifiManager(context).getConnectionInfo()
					.getSSID();
			if (netWorkName != null) {
				remoteViews.setTextViewText(R.id.wifiSettingTextView, netWorkName);
				remoteViews.setImageViewResource(R.id.wifiImageView,
						R.drawable.wifi_on);
			}

			int beforeWifiConnected = (int) (System.currentTimeMillis() / 1000);
			// 保存 wifi连接上的时刻
			DataUtils.writeIntToPrefFile(context, "bwc", beforeWifiConnected);
			Log.i("Test", "连接上的时间： " + beforeWifiConnected);
			break;
		case DISCONNECTED:
			break;
		default:
			remoteViews.setTextViewText(R.id.wifiSettingTextView,context.getString(R.string.netWork_name));
			break;
		}

		/**
		 * Text notification intent
		 */
		Intent intent = new Intent();
		intent.setAction(CLICKTEXT_NOTIFICATION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,WIFITEXTSETTING, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.wifiSettingTextView,
				pendingIntent);

		/**
		 * image notification intent
		 */
		Intent iconIntent = new Intent();
		iconIntent.setAction(CLICK_NOTIFICATION);
		PendingIntent iconPendingIntent = PendingIntent.getBroadcast(context,WIFIWIDGET_ICON, iconIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.relativeLayout,iconPendingIntent);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Every instance of this provider receives the same views.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WifiWidgetProvider.class));
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}

	private void setPendingListener(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// This overload collects all instance ids and passes them to the overload that builds the
		// views.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WifiWidgetProvider.class));
		setPendingListener(context, appWidgetManager, appWidgetIds);
	}

	private void setPendingListener(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.wifiwidget_layout);

		/**
		 * Text notification intent
		 */
		Intent intent = new Intent();
		intent.setAction(CLICKTEXT_NOTIFICATION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				WIFITEXTSETTING, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.wifiSettingTextView,
				pendingIntent);

		/**
		 * image notification intent
		 */
		Intent iconIntent = new Intent();
		iconIntent.setAction(CLICK_NOTIFICATION);
		PendingIntent iconPendingIntent = PendingIntent.getBroadcast(context,
				WIFIWIDGET_ICON, iconIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.relativeLayout,
				iconPendingIntent);

		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}

	/**
	 * wifi开关的状态更新
	 * 
	 * @param context
	 * @param state
	 */
	private void updateWifiState(Context context, int state) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.wifiwidget_layout);

		// The state is one of the WifiManager WIFI_STATE_* ints.
		switch (state) {
		// Both transitional states show the on icon together with the netWork_name string.
		case WifiManager.WIFI_STATE_DISABLING:// WIFI 正在关闭
		case WifiManager.WIFI_STATE_ENABLING:// WIFI 正在打开
			remoteViews.setImageViewResource(R.id.wifiImageView,R.drawable.wifi_on);
			remoteViews.setTextViewText(R.id.wifiSettingTextView,
					context.getString(R.string.netWork_name));
			break;
		case WifiManager.WIFI_STATE_DISABLED:// WIFI 已关闭
			remoteViews.setImageViewResource(R.id.wifiImageView,
					R.drawable.wifi_off);

			remoteViews.setTextViewText(R.id.wifiSettingTextView,
					context.getString(R.string.netWork_name));

			int connnow = (int) (System.currentTimeMillis() / 1000); // 当前时间
			int beforecontable = DataUtils.readIntFromPrefFile(context, "bwc");
			int oricontable = DataUtils.readIntFromPrefFile(context, "cwe");
			// Example: bwc=500, now=800, cwe=100 gives 800-500+100=400; with bwc=0 the total stays
			// 100.
			int wifiusetime = beforecontable > 0 ? connnow - beforecontable + oricontable : oricontable;

			// 清除wifi连接的开始时刻，直到再次连接上
			DataUtils.writeIntToPrefFile(context, "bwc", 0);
			// 累加存储wifi连接的时间
			DataUtils.writeIntToPrefFile(context, "cwe", wifiusetime);

			Log.i("Test", "Conn now: " + connnow + "beforewifi: "
					+ beforecontable + "ori: " + oricontable + "wifiuse: "
					+ wifiusetime);

			/**
			 * 获取当前时间
			 */
			final int now = (int) (System.currentTimeMillis() / 1000);
			/**
			 * 获取上一次保存的时间
			 */
			int beforewifi = DataUtils.readIntFromPrefFile(context, "bwo");
			int ori = DataUtils.readIntFromPrefFile(context, "cwt");

			/**
			 * 获取wifi开关开启的时间
			 */
			int wifiontime = now - beforewifi + ori;

			/**
			 * 保存开启后的时间
			 */
			DataUtils.writeIntToPrefFile(context, "bwo", now);
			/**
			 * 累加存储时间
			 */
			DataUtils.writeIntToPrefFile(context, "cwt", wifiontime);
			Log.i("Test", "now: " + now + "beforewifi: " + beforewifi
					+ "ori: " + ori + "wifiuse: " + wifiontime);
			break;
		case WifiManager.WIFI_STATE_ENABLED:// WIFI 已打开
			remoteViews.setImageViewResource(R.id.wifiImageView,
					R.drawable.wifi_on);

			int beforeWifiUse = (int) (System.currentTimeMillis() / 1000);
			// 保存wifi能用的开始时间
			DataUtils.writeIntToPrefFile(context, "bwo", beforeWifiUse);
			Log.i("Test", "wifi能用的开始时间： " + beforeWifiUse);
			break;
		// Other states, including UNKNOWN, leave the icon and text unset and only re-attach the
		// click handlers below.
		default:
			break;
		}

		/**
		 * Text notification intent
		 */
		Intent intent = new Intent();
		intent.setAction(CLICKTEXT_NOTIFICATION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,WIFITEXTSETTING, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.wifiSettingTextView,pendingIntent);

		/**
		 * image notification intent
		 */
		Intent iconIntent = new Intent();
		iconIntent.setAction(CLICK_NOTIFICATION);
		PendingIntent iconPendingIntent = PendingIntent.getBroadcast(context,WIFIWIDGET_ICON, iconIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.relativeLayout,iconPendingIntent);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WifiWidgetProvider.class));
		// The views go to every instance, so all copies of the widget show the same state.
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

		Log.i("Test", "updateWifiState() be called");
	}
}
