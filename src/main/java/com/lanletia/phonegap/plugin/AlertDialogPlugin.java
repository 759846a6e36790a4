/*
 * Shows a native Android list dialog built from JSON sent by the web layer and returns the user's
 * choice through the Cordova callback. execute reads the first argument's "title" and its
 * "listContent" array of key/value objects. It refills the shared keyArray and valueArray fields,
 * so list positions match dialog item positions. "alertDialog" shows a single-tap list that
 * returns "key,value". "multiChoiseDialog" shows checkboxes, and its confirm button returns the
 * chosen keys and the chosen values, each joined with "|". The click listeners read the shared
 * lists when they are clicked, not when the dialog is built.
 */
package com.lanletia.phonegap.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertDialogPlugin extends CordovaPlugin {
	private Dialog alertDialog;

	private Activity phonegap;
	private final String tag = "AlertDialogPlugin";

	private String title;

	/**
	 * keyArray and valueArray are parallel lists: entry i of each comes from listContent element
	 * i, which is also dialog item i.
	 */
	private List<String> keyArray = new ArrayList<String>();
	private List<String> valueArray = new ArrayList<String>();

	@Override
	public boolean execute(String action, JSONArray data,
			final CallbackContext callbackContext) {

		/* 获取当前PhoneGap的Activity */
		phonegap = this.cordova.getActivity();
		/* 当前显示为单选Dialog */
		if (action.equals("alertDialog")) {
			// With no arguments, nothing is shown and control falls through to return false.
			if (data != null && data.length() > 0) {
				try {
					final JSONObject jsonObj = data.getJSONObject(0);
					Log.i("jsonObj", jsonObj.toString());
					// 获取传入json中的title
					this.title = jsonObj.getString("title");
					// A missing "title" or "listContent" throws JSONException, which ends in the
					// catch below before any dialog exists.
					final JSONArray arrayJson = jsonObj
							.getJSONArray("listContent");
					// 保持干净的Array数组
					if (!valueArray.isEmpty())
						valueArray.clear();
					if (!keyArray.isEmpty())
						keyArray.clear();

					// 判空或者判断lenth大小，防止重复添加json数组中的内容
					if (valueArray.isEmpty()) {
						// 循环将传过来json的key和value存到Array中
						for (int index = 0; index < arrayJson.length(); index++) {
							// Every element needs string "key" and "value"; one bad element aborts
							// the whole call, leaving the lists only partly filled.
							JSONObject obj = arrayJson.getJSONObject(index);
							String key = obj.getString("key");
							String value = obj.getString("value");
							keyArray.add(key);
							valueArray.add(value);
						}
					}
					final int size = valueArray.size();

					// Only the display values are shown; the matching key is recovered later from
					// keyArray by the clicked index.
					final String[] array = valueArray
							.toArray(new String[size]);

					alertDialog = new AlertDialog.Builder(phonegap)
					// 设置标题
							.setTitle(title)
							// 设置列表数据
							.setItems(array,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// which is the tapped row's position, so tapping row 1
											// of [{a,Apple},{b,Banana}] sends "b,Banana".
											String key = keyArray
													.get(which);
											String value = valueArray
													.get(which);
											callbackContext.success(key + ","
													+ value);
											dialog.dismiss();
										}
									})
							// 设置一个普通按钮
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Cancelling only closes the dialog and sends no
											// result to the callback.
											dialog.dismiss();
										}
									}).create();
					alertDialog.show();

					// Returning true marks the action as handled; the actual result arrives later
					// from a click listener.
					return true;
				} catch (JSONException e) {
					Log.e(tag, e.toString());
					// After the error callback, control continues to the final return false.
					callbackContext.error("json异常");
				}
			}
		} else if (action.equals("multiChoiseDialog")) {
			if (data != null && data.length() > 0) {
				try {
					final JSONObject jsonObj = data.getJSONObject(0);
					Log.i("jsonObj", jsonObj.toString());
					// 获取传入json中的title
					this.title = jsonObj.getString("title");
					final JSONArray arrayJson = jsonObj
							.getJSONArray("listContent");
					// 保持干净的Array数组
					if (!valueArray.isEmpty())
						valueArray.clear();
					if (!keyArray.isEmpty())
						keyArray.clear();

					// 判空或者判断lenth大小，防止重复添加json数组中的内容
					if (valueArray.isEmpty()) {
						// 循环将传过来json的key和value存到Array中
						for (int index = 0; index < arrayJson.length(); index++) {
							JSONObject obj = arrayJson.getJSONObject(index);
							String key = obj.getString("key");
							String value = obj.getString("value");
							keyArray.add(key);
							valueArray.add(value);
						}
					}
					final int size = valueArray.size();

					final String[] array = valueArray
							.toArray(new String[size]);
					// 多选默认选项
					final boolean[] arraySelected = new boolean[size];
					for (int i = 0; i < arraySelected.length; i++) {
						arraySelected[i] = false;
					}
					alertDialog = new AlertDialog.Builder(phonegap)

							// 设置标题
							.setTitle(title)
							// 多选菜单
							.setMultiChoiceItems(array, arraySelected,
									new DialogInterface.OnMultiChoiceClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which, boolean isChecked) {
											// 把定义的数组设置为点击的各状态
											arraySelected[which] = isChecked;

										}
									})
							// 设置一个普通按钮
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 定义字符串来获取选择的内容
											StringBuffer stringKeyBuffer = new StringBuffer();
											StringBuffer stringValueBuffer = new StringBuffer();
											// Selected entries are appended in list order, each
											// followed by "|". For example, with keys a,b,c and
											// rows a and c checked, the result is
											// "a|c|,Apple|Cherry|", trailing separators included.
											for (int i = 0; i < arraySelected.length; i++) {
												if (arraySelected[i]) {
													stringKeyBuffer
															.append(keyArray
																	.get(i)
																	+ "|");
													stringValueBuffer
															.append(valueArray
																	.get(i)
																	+ "|");
												}
											}
											// If nothing is checked, a toast asks the user to
											// choose and no result is sent.
											if (stringKeyBuffer.length() > 0
													&& stringValueBuffer
															.length() > 0) {
												callbackContext
														.success(stringKeyBuffer
																.toString()
																+ ","
																+ stringValueBuffer
																		.toString());
												dialog.dismiss();
											} else {
												Toast.makeText(phonegap,
														"请选取内容。",
														Toast.LENGTH_SHORT)
														.show();
											}
										}

									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
					alertDialog.show();
					return true;
				} catch (JSONException e) {
					Log.e(tag, e.toString());
					callbackContext.error("json异常");
				}
			}
		}
		return false;
	}

}
