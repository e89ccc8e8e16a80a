/*
 * Guide screen with two image buttons, an options menu and a Flurry session. Both click handlers
 * clear and reuse one parameter map, log a "主界面行为" event and write a short marker through
 * DataUtils. The toolbox button then starts a download or shows a toast, and the more button opens
 * more apps. The menu leads to this app's store page, a feedback email carrying device details, or
 * AboutActivity. onStart opens the Flurry session and onStop closes it, so click events are logged
 * inside an open session.
 */
package com.torvonix.android.wifiwidget.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torvonix.android.widget.base.logic.DownloadLogic;
import com.torvonix.android.widget.base.utils.DataUtils;
import com.torvonix.android.widget.base.utils.InformationAndInstallUtils;
import com.torvonix.android.widget.base.utils.WidgetUtils;
import com.torvonix.android.wifiwidget.R;

import java.util.HashMap;
import java.util.Map;

public class WidgetGuideActivity extends Activity {
    /**
     * Two minutes in milliseconds, 2 * 60 * 1000 = 120000; onStart passes it to
     * setContinueSessionMillis.
     */
    public static final long FLURRY_DELAY = 2 * 60 * 1000;
    /**
     * Download address handed to downloadNow, only when the toolbox package check returns 0.
     */
    public static final String WIFI_URL = "https://download.vendor.example/box/box_latest_self_wifi.apk?name=\u5de5\u5177\u7bb1";

    private ImageView loadzdboxImageView = null;

    private ImageView loadmoreImageView = null;
    
    private static final String EMAILADDRESS = "service@vendor.example";
    
    /**
     * Shared by both click handlers; each handler clears it before its single put, so every logged
     * event carries exactly one parameter.
     */
    private Map<String,String>mFlurryParametersMap =  new HashMap<String, String>();

    

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_guide);
        loadmoreImageView = this.findViewById(R.id.loadmoreImageView);
        loadzdboxImageView = this.findViewById(R.id.loadzdboxImageView);
        loadzdboxImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mFlurryParametersMap.clear();
                mFlurryParametersMap.put("行为", "免费下载工具箱");
                FlurryAgent.logEvent("主界面行为", mFlurryParametersMap);
                
                // Marker "clc" records this button's click; the other handler writes "cmc"
                // instead.
                DataUtils.writeToFile(WidgetGuideActivity.this, "clc");
                
                // Only a return of 0 starts the download; any other value shows installed_toast
                // and downloads nothing.
                if (0 == InformationAndInstallUtils.isIstalledPackageName(WidgetGuideActivity.this, "com.torvonix.android.toolbox")) {
                    DownloadLogic.getInstance(WidgetGuideActivity.this).downloadNow(WidgetGuideActivity.WIFI_URL, WidgetGuideActivity.this, true);
                } else {
                	Toast.makeText(WidgetGuideActivity.this, R.string.installed_toast, Toast.LENGTH_SHORT).show();
				}
            }
        });
        
        loadmoreImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mFlurryParametersMap.clear();
                mFlurryParametersMap.put("行为", "更多应用");
                FlurryAgent.logEvent("主界面行为", mFlurryParametersMap);
                DataUtils.writeToFile(WidgetGuideActivity.this, "cmc");
                WidgetUtils.startMoreIntent(WidgetGuideActivity.this);
            }
        });
    }

    ProgressDialog progressDialog;

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return super.onCreateOptionsMenu(menu);

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.upitem:
			Intent it = new Intent(Intent.ACTION_VIEW);
			// Market URI built from this app's own package id; the chooser lets the user pick
			// which installed app handles it.
			it.setData(Uri.parse("market://details?id=".concat("com.torvonix.android.wifiwidget")));
			it = Intent.createChooser(it, null);
			startActivity(it);
			break;
		case R.id.fbitem:
			final Intent mailIntent = new Intent(Intent.ACTION_SEND);
			
			mailIntent.setType("plain/text");
			
			// EXTRA_EMAIL takes an array, here with one recipient.
			mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {EMAILADDRESS});
			
			// 获取设备信息
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE); 
			String imsi = mTelephonyMgr.getSubscriberId();
			String imei = mTelephonyMgr.getDeviceId();
			
			StringBuilder defaultContent = new StringBuilder();
			// Three leading newlines leave empty lines above the tips text for the user to write
			// in.
			defaultContent.append("\n\n\n");
			defaultContent.append(getResources().getString(R.string.tips));
			defaultContent.append("\n");
			// Each device line is preceded by a newline, so the body ends with the IMSI line and
			// no trailing newline.
			defaultContent.append("ROM:" + InformationAndInstallUtils.getROMVersion());
			defaultContent.append("\n");
			defaultContent.append("API:" + InformationAndInstallUtils.getSystemVersion());
			defaultContent.append("\n");
			defaultContent.append("Model:" + InformationAndInstallUtils.getPhoneModel());
			defaultContent.append("\n");
			defaultContent.append("Country:" + DataUtils.getCountryCode());
			defaultContent.append("\n");
			defaultContent.append("IMEI:" + imei);
			defaultContent.append("\n");
			defaultContent.append("IMSI:" + imsi);
			
			// Used in the subject when the package lookup below throws.
			String version = "1.0";
			try {
				version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			
			mailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.str_feedback_default_content_title, version)));
			mailIntent.putExtra(Intent.EXTRA_TEXT, defaultContent.toString());
			
			startActivity(Intent.createChooser(mailIntent, getString(R.string.str_select_email_client)));
			break;
		case R.id.abitem:
			Intent intent = new Intent();
			intent.setClass(WidgetGuideActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Every case breaks here, so the result is always super's return value, even for handled
		// items.
		return super.onOptionsItemSelected(item);
	}
	
	protected void onStart() {
		super.onStart();
		// Set before onStartSession: a new start within 120000 ms of the last end continues that
		// session instead of opening a new one.
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setContinueSessionMillis(FLURRY_DELAY);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	protected void onStop() {
		super.onStop();
		// Closes the session opened in onStart; each onStart is matched by this call.
		FlurryAgent.onEndSession(this);
	}
}
