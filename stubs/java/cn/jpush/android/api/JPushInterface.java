/*
 * Stand-in for the JPush push-service client SDK (cn.jpush.android.api), which no registry serves.
 * It keeps the debug flag and the context that init gets, and logs the init; no push server is reached.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static boolean debugMode;
	private static Context context;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context ctx) {
		context = ctx;
		Log.i(TAG, "init " + context.getPackageName() + " debug=" + debugMode);
	}
}
