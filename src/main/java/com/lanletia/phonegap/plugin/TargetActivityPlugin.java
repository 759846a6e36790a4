/*
 * Lets JavaScript open a native Android screen by class name. The "targetActivity" action loads
 * the fully qualified name given as the first argument by reflection, then starts it with an
 * explicit Intent from the Cordova activity.
 */
package com.lanletia.phonegap.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 跳转目标页面
 * 
 */
public class TargetActivityPlugin extends CordovaPlugin {
	private final String tag = "TargetActivityPlugin";
	private Activity phonegap;

	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
		// Stays false for any other action, so Cordova reports it as invalid. An unresolvable
		// class name still returns true after the error callback fires.
		boolean flag = false;
		if (action.equals("targetActivity")) {
			// 目标页面
			String targetActivity = data.getString(0);
			try {
				Class<?> activityClass = Class.forName(targetActivity);
				phonegap = cordova.getActivity();
				Intent intent = new Intent();
				intent.setClass(phonegap, activityClass);
				phonegap.startActivity(intent);
				callbackContext.success("请求成功");
			} catch (ClassNotFoundException e) {
				Log.e(tag, e.toString());
				callbackContext.error("请求地址不存在");
			}
			flag = true;
		}
		return flag;
	}
}
