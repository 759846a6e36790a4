/*
 * Stand-in for the iFlytek cloud speech-recognition SDK (com.iflytek.cloud.speech), which no registry serves.
 * There is no microphone or speech service here.
 */
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {
	private static final SpeechUser user = new SpeechUser();

	public static SpeechUser getUser() {
		return user;
	}

	/** Login succeeds when params ("key=value,...") hold a non-empty appid. */
	public boolean login(Context context, String userName, String password, String params,
			SpeechListener listener) {
		String appid = "";
		for (String param : (params == null ? "" : params).split(",")) {
			String[] pair = param.split("=", 2);
			if (pair.length == 2 && "appid".equals(pair[0].trim())) {
				appid = pair[1].trim();
			}
		}
		// Runs before login returns; the real SDK reports after its network login.
		listener.onCompleted(appid.isEmpty() ? new SpeechError(11210, "appid is empty") : null);
		return true;
	}
}
