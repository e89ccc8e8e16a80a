/*
 * Shows the about screen and fills its version text. It reads this app's own package info and puts
 * its versionName into the aboutversion format string. If the lookup throws, info stays null and
 * the text falls back to "1.1", so the view is always set.
 */
package com.torvonix.android.wifiwidget.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.torvonix.android.wifiwidget.R;

public class AboutActivity extends Activity {
	private TextView versionTextView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		versionTextView = findViewById(R.id.versionTextView);
		
            PackageInfo info = null;
	        try {
	        	info = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
            if ( info != null) {
            	versionTextView.setText(String.format(getString(R.string.aboutversion), info.versionName));
            }else {
            	versionTextView.setText(String.format(getString(R.string.aboutversion), "1.1"));
			}
	}
}
