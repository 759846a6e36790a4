/*
 * Catches a verification code from an incoming SMS and sends it to the web layer.
 * "BroadCastReadSMS" registers a receiver for the SMS_RECEIVED broadcast. "readSMSContent"
 * registers an observer on the SMS content provider, which re-queries the newest message from
 * serviceCode on every change. Both store serviceCode, the code's character range and the latest
 * callback in fields that the receiver and observer read later. The code is the body substring
 * from codeStartIndex up to, but not including, codeEndIndex. Whichever path matches first
 * unregisters itself.
 */
package com.lanletia.phonegap.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSReceiveInfoPlugin extends CordovaPlugin {
	private Activity phonegap;
	private SmsObserver smsObserver;
	private final String TAG = "SMSReceiveInfoPlugin";
	/**
	 * Replaced on every execute call, so a code found later is reported to the most recent caller.
	 */
	private CallbackContext callbackcontext = null;
	private String serviceCode = null; // 短信服务平台号码，即电信运营商
	private int codeStartIndex = 0; // 验证码开始位置
	private int codeEndIndex = 0; // 验证码结束位置
	private long requestTime = 0; // 请求时间，此后收到的短信才带有验证码
	final String SMS_URI_INBOX = "content://sms/";

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) {
		// Starts true; only an unknown action sets it false, so empty arguments still return true
		// without registering anything.
		boolean resultFlag = true;
		phonegap = this.cordova.getActivity();

		this.callbackcontext = callbackContext;
		if (action.equals("BroadCastReadSMS")) {
			if (data != null && data.length() > 0) {
				try {
					JSONObject jsonObj = data.getJSONObject(0);
					Log.i("jsonObj", jsonObj.toString());

					serviceCode = jsonObj.getString("serviceCode");
					codeStartIndex = jsonObj.getInt("codeStartIndex");
					codeEndIndex = jsonObj.getInt("codeEndIndex");
					regeditBroad(phonegap);
					// 注册一个短信接收广播
				} catch (JSONException e) {
					callbackcontext.error(e.toString());
					Log.e(TAG, e.toString());
				}
			}
		} else if (action.equals("readSMSContent")) {

			if (data != null && data.length() > 0) {
				try {
					JSONObject jsonObj = data.getJSONObject(0);
					Log.i("jsonObj", jsonObj.toString());

					serviceCode = jsonObj.getString("serviceCode");
					codeStartIndex = jsonObj.getInt("codeStartIndex");
					codeEndIndex = jsonObj.getInt("codeEndIndex");
					System.out.println(serviceCode + "_" + codeStartIndex + "_"
							+ codeEndIndex);
					// Any earlier observer is removed first, so repeated calls do not stack
					// observers.
					if (smsObserver != null) {
						phonegap.getContentResolver().unregisterContentObserver(smsObserver);
					}
					smsObserver = new SmsObserver(phonegap, null);
					// The time is taken before registering; getSmsFromPhone accepts only messages
					// dated after this moment.
					requestTime = System.currentTimeMillis();
					phonegap.getContentResolver().registerContentObserver(
							Uri.parse(SMS_URI_INBOX), true, smsObserver);
				} catch (JSONException e) {
					callbackcontext.error(e.toString());
					Log.e(TAG, e.toString());
				}
			}
		} else {
			resultFlag = false;
		}

		return resultFlag;
	}

	public BroadcastReceiver borad = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					"android.provider.Telephony.SMS_RECEIVED")) {
				Log.v(TAG, ">>>>>>>onReceive start");

				StringBuilder body = new StringBuilder();// 短信内容
				StringBuilder number = new StringBuilder();// 短信发件人
				Bundle bundle = intent.getExtras();// 从intent中获得bundle

				if (null != bundle) {
					// "pdus" holds one byte array per part of a multipart message, and their
					// bodies are joined in order.
					Object[] pdu = (Object[]) bundle.get("pdus"); // 获得收到的

					SmsMessage[] message = new SmsMessage[pdu.length];// 构造短信对象
																		// array，
																		// 并依据收到的对象长度来创建array的大小
					for (int i = 0; i < pdu.length; i++) {
						message[i] = SmsMessage.createFromPdu((byte[]) pdu[i]);
					}

					for (SmsMessage currentMessage : message) {
						body.append(currentMessage.getDisplayMessageBody());

						// The sender is appended only when it differs from the whole accumulated
						// string. Two parts from 10086 therefore give "10086" rather than
						// "1008610086".
						String curNumber = number.toString();
						if (!curNumber.equals(currentMessage
								.getDisplayOriginatingAddress())) {
							number.append(currentMessage
									.getDisplayOriginatingAddress());
						}
					}

					String smsBody = body.toString();
					String smsNumber = number.toString();
					// Removing the "+86" prefix lets a serviceCode without a country code match.
					// For example, "+8610690001" becomes "10690001"; the contains check also
					// accepts a serviceCode that is only part of the sender.
					if (smsNumber.startsWith("+86")) {
						smsNumber = smsNumber.substring(3);
					}
					// The length check keeps the substring in range. With indexes 4 and 10, the
					// body needs at least 10 characters and yields characters 4 through 9.
					if ((smsNumber.equals(serviceCode)
							|| smsNumber.contains(serviceCode)) && smsBody.length() >= codeEndIndex) {
						Log.v(TAG, "获取的短信内容为：" + smsBody);
						String smsCode = smsBody.substring(codeStartIndex,
								codeEndIndex);
						Log.v(TAG, "获取短信验证码为：" + smsCode);
						callbackcontext.success(smsCode);
						// The receiver is removed after the first matching message, so later
						// messages are ignored.
						destoryBroad();
					}
				}

			}

			Log.v(TAG, ">>>>>>>onReceive end");
		}
	};

	private void regeditBroad(Context context) {

		IntentFilter intentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// Priority 1000 asks the system to deliver this broadcast to this receiver ahead of
		// lower-priority receivers.
		intentFilter.setPriority(1000);
		context.registerReceiver(borad, intentFilter);

	}

	private void destoryBroad() {
		if (borad != null) {
			phonegap.unregisterReceiver(borad);
		}
	}

	// 获取短信中的验证码
	public void getSmsFromPhone() {
		ContentResolver cr = phonegap.getContentResolver();
		String[] projection = new String[] { "_id", "address", "person",
				"body", "date", "type" };
		Uri uri = Uri.parse(SMS_URI_INBOX);
		// The sender must equal serviceCode exactly here, unlike the receiver's contains check.
		// Results are sorted by "date desc", so the first row is the newest.
		String where = " address = ? ";
		String[] whereArgs = new String[] { String.valueOf(serviceCode) };
		Cursor cur = cr.query(uri, projection, where, whereArgs, "date desc");
		// Only the newest row is checked. If it is older than requestTime or too short, nothing is
		// sent and the observer waits for the next change.
		if (cur.moveToNext() && cur.getLong(cur.getColumnIndex("date")) > requestTime
				&& cur.getString(cur.getColumnIndex("body")).length() >= codeEndIndex) {
			String smsBody = cur.getString(cur.getColumnIndex("body"));

			Log.v(TAG, "获取短信内容为：" + smsBody);
			String smsCode = smsBody.substring(codeStartIndex, codeEndIndex);
			Log.v(TAG, "获取短信验证码为：" + smsCode);
			callbackcontext.success(smsCode);
			// The observer is removed only after a code has been sent.
			cr.unregisterContentObserver(smsObserver);
		}
		cur.close();
	}

	/* 监听1 */
	class SmsObserver extends ContentObserver {

		public SmsObserver(Context context, Handler handler) {
			// With a null handler, onChange is called directly on the thread that delivers the
			// notification rather than posted to a Looper.
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			getSmsFromPhone();
		}

	}
}
