/*
 * Stand-in for ShareSDK, the social-share service SDK (cn.sharesdk), which no registry serves.
 * No social network can be reached here.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
