/*
 * Clears the app's stored data when the web layer calls "cleanApplicationData", using
 * DataCleanManager, and reports success or failure as a text message.
 */
package com.lanletia.phonegap.plugin;

import android.content.Context;
import android.util.Log;

import com.lanletia.app.manage.DataCleanManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DataCleanPlugin extends CordovaPlugin {
	private final String tag = "DataCleanPlugin";

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
		Context context =this.cordova.getActivity();
		try {
			if ("cleanApplicationData".equals(action)) {
				DataCleanManager.cleanApplicationData(context);
				callbackContext.success("已清空所有缓存!");
			}
		} catch (Exception e) {
			callbackContext.error("清空缓存失败!");
			Log.e(tag, e.getMessage());
		}
		// Any other action returns false. The result does not depend on whether cleaning threw, so
		// a failure still returns true after the error callback.
		return "cleanApplicationData".equals(action);
	}

}
