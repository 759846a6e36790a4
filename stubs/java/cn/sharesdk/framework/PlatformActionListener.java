/*
 * Stand-in for ShareSDK, the social-share service SDK (cn.sharesdk), which no registry serves.
 * No social network can be reached here.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
