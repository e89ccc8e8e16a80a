/*
 * Builds the statistics upload URL for the Wi-Fi widget by filling in the URL hook of the
 * UploadData base class. It reads install and device facts, two running totals that
 * WifiWidgetProvider accumulates in preferences, and per-day click counts for the given date.
 * These are joined into one "key=value|key=value" string, which is URL-encoded as a whole and
 * appended to the inherited URI.
 */
package com.torvonix.android.wifiwidget.logic;

import android.content.Context;

import com.torvonix.android.widget.base.logic.UploadData;
import com.torvonix.android.widget.base.utils.DataUtils;
import com.torvonix.android.widget.base.utils.InformationAndInstallUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UploadWifiData extends UploadData {
	private Context context;

	public UploadWifiData(Context context) {
		this.context = context;
	}

	@Override
	public String makeUploadURL(String selectedDate) {
		// The first pair has no leading "|"; every later pair is prefixed with one, so the string
		// never starts or ends with a separator.
		String params = "wv=" + InformationAndInstallUtils.getSWVersionName(context, context.getPackageName());
		params = params + "|uuid=" + DataUtils.readUUIDFromFile(context);
		params = params + "|s=" + DataUtils.GetSoftWareID(context);
		params = params + "|c=" + DataUtils.getCountryCode();
		params = params + "|ch=" + DataUtils.GetTONGDAOVALUE();
		params = params + "|pm=" + InformationAndInstallUtils.getPhoneModel();
		params = params + "|sv=" + InformationAndInstallUtils.getSystemVersion();
		params = params + "|rv=" + InformationAndInstallUtils.getROMVersion();
		params = params + "|iib=" + InformationAndInstallUtils.isIstalledPackageName(context, "com.torvonix.android.toolbox");// 是否安装了工具箱
		params = params + "|itb=" + InformationAndInstallUtils.IsDZDboxThroughtWidget(context);
		// cwt and cwe are all-time second totals that WifiWidgetProvider keeps in preferences, so
		// selectedDate does not affect them.
		params = params + "|cwt=" + DataUtils.readIntFromPrefFile(context, "cwt");
		params = params + "|cwe=" + DataUtils.readIntFromPrefFile(context, "cwe");
		// These counts are read for selectedDate, from the same keys that DataUtils.writeToFile
		// increments elsewhere ("cwc", "csc" in the provider, "fcc" in WifiWidgetConfig).
		params = params + "|cwc=" + DataUtils.readFromFile(context, selectedDate, "cwc");// 点击wifi开关次数
		params = params + "|clc=" + DataUtils.readFromFile(context, selectedDate, "clc");
		params = params + "|cmc=" + DataUtils.readFromFile(context, selectedDate, "cmc");
		params = params + "|csc=" + DataUtils.readFromFile(context, selectedDate, "csc");// 点击wifi名称次数
		params = params + "|fcc=" + DataUtils.readFromFile(context, selectedDate, "fcc");// 弹窗中点击试一试次数
		params = params + "|wts=" + DataUtils.readFromFile(context, selectedDate, "wts");
		String url;
		try {
			// The whole string is encoded at once, so separators are escaped too: "c=CN|ch=1"
			// becomes "c%3DCN%7Cch%3D1".
			url = URI + URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// On an encoding failure the URL carries no parameters at all.
			url = URI;
		}
		return url;
	}
}
