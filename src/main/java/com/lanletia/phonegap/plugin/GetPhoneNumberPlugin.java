/*
 * Answers "getPhoneNumber" with the device's line-1 number read from TelephonyManager, or with an
 * error when no number is available.
 */
package com.lanletia.phonegap.plugin;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class GetPhoneNumberPlugin extends CordovaPlugin {
	private Context context;

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
		boolean resultFlag = false;

		if ("getPhoneNumber".equals(action)) {

			context = this.cordova.getActivity().getBaseContext();
			TelephonyManager phoneMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String phone = phoneMgr.getLine1Number();// 取出MSISDN，很可能为空
			// Only null leads to the error callback; an empty string is still sent as a success.
			if (phone != null) {
				callbackContext.success(phone);
			} else {
				callbackContext.error("无法获取SIM卡号码");
			}
			// The flag is true whether a number was found or not, because the action itself was
			// recognised.
			resultFlag = true;
		}

		return resultFlag;

	}

}
