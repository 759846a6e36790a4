/*
 * Sends the app's package name, version code and version name to JavaScript as one JSON object
 * through the success callback.
 */
package com.lanletia.phonegap.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取应用版本信息
 * 
 */
public class VersionInfoPlugin extends CordovaPlugin {
	private final String tag = "VersionInfoPlugin";

	/**
	 * Ignores both action and data, so every call to this plugin returns the same version info and
	 * true.
	 */
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {

		Context context = cordova.getActivity();
		try {
			// 应用信息
			String packName = context.getPackageName();
			int verCode = context.getPackageManager().getPackageInfo(packName,
					0).versionCode;
			String versionName = context.getPackageManager().getPackageInfo(
					packName, 0).versionName;
			JSONObject res = new JSONObject();
			res.put("packName", packName);
			res.put("verCode", verCode);
			res.put("versionName", versionName);
			callbackContext.success(res);
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only if the app's own package cannot be looked up. The error callback gets a
			// fixed message, and the exception message is logged.
			callbackContext.error("获取失败!");
			Log.e(tag, e.getMessage());
		}

		return true;
	}
}
