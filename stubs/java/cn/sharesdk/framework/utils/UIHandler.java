/*
 * Stand-in for ShareSDK, the social-share service SDK (cn.sharesdk), which no registry serves.
 * No social network can be reached here.
 */
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
	/** Hands the message to the callback on the main thread. */
	public static boolean sendMessage(Message msg, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
	}
}
