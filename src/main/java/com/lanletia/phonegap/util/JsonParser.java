/*
 * Joins the first candidate word "w" of each "ws" entry of a recognition result into one string.
 * On malformed JSON it prints the stack trace and returns whatever was joined before the failure.
 */
package com.lanletia.phonegap.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音识别结果的 JSON
 */
public class JsonParser {

	/**
	 * 语法识别结果：每个 "ws" 项取第一个候选 "cw" 的词 "w"，按顺序连接
	 */
	public static String parseGrammarResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
