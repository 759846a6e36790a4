/*
 * Launches the app's launcher activity and opens Cordova's native bridge the way cordova.js does.
 * The constructor finishes the page load, asks for the secret with a gap_init prompt, and takes
 * the _cordovaNative object. exec and messages then call that object's methods by reflection with
 * the secret and decode the returned queue into OK:/ERROR: strings. awaitUpdateCheck polls thread
 * stacks until IndexActivity's update thread has ended.
 */
package com.platform.mzlife.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts the app as the launcher does, and talks to its plugins as cordova.js does,
 * through the bridge secret and the _cordovaNative interface. Results read back as "OK:text" or
 * "ERROR:text" (JSON results as their JSON text).
 */
public final class Bridge {
	public final Activity activity;
	public final CordovaWebView appView;
	/**
	 * The object the WebView exposes as _cordovaNative; its methods are reached by reflection with
	 * setAccessible.
	 */
	private final Object api;
	/**
	 * The secret read from the gap_init prompt; every call on api passes it.
	 */
	private final int secret;
	/**
	 * Makes each callback id unique, e.g. VersionInfoPlugin1, then VersionInfoPlugin2.
	 */
	private int callbackCount;

	public Bridge(Activity activity) {
		this.activity = activity;
		// Expects the CordovaWebView under id 100. If none is there, appView is null and the
		// shadow calls below throw.
		this.appView = (CordovaWebView) activity.findViewById(100);
		// the page loads (which also ends Cordova's load timeout), then cordova.js asks for the secret
		String url = shadowOf(appView).getLastLoadedUrl();
		shadowOf(appView).getWebViewClient().onPageStarted(appView, url, null);
		shadowOf(appView).getWebViewClient().onPageFinished(appView, url);
		// The receiver does nothing; the secret is read from the result after onJsPrompt returns.
		JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult result) {
			}
		});
		appView.getWebChromeClient().onJsPrompt(appView, url, "",
				"gap_init:2", result);
		// The prompt answers with the secret as decimal text.
		this.secret = Integer.parseInt(result.getStringResult());
		this.api = shadowOf(appView).getJavascriptInterface("_cordovaNative");
	}

	/** The MAIN/LAUNCHER intent, resolved from the manifest as the launcher resolves it. */
	public static Intent launcherIntent() {
		// Limits the query to the app's own package. get(0) throws if the manifest declares no
		// launcher activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}

	/** Starts the launcher activity and opens the bridge to it. */
	@SuppressWarnings("unchecked")
	public static Bridge launch() throws Exception {
		Intent intent = launcherIntent();
		// The activity class comes from the manifest, so the tests never name it.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return new Bridge(Robolectric.buildActivity(cls, intent).setup().get());
	}

	/** Waits until IndexActivity's update check has ended, then idles the main looper. */
	public static void awaitUpdateCheck() throws InterruptedException {
		// Polls every 50 ms, at most 400 times (20 seconds), then idles the main looper either way
		// so that posted dialogs and toasts run.
		for (int i = 0; i < 400 && updateCheckRunning(); i++) {
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean updateCheckRunning() {
		// The check counts as running while any thread has an IndexActivity$ThreadImp frame on its
		// stack.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().endsWith("IndexActivity$ThreadImp")) {
					return true;
				}
			}
		}
		return false;
	}

	/** cordova.exec(service, action, args): the results sent while the plugin ran. */
	public List<String> exec(String service, String action, String argsJson) throws Exception {
		// exec(secret, service, action, callbackId, args) returns the messages queued while the
		// plugin ran.
		Method exec = api.getClass().getMethod("exec", int.class, String.class, String.class, String.class, String.class);
		exec.setAccessible(true);
		return decode((String) exec.invoke(api, secret, service, action, service + (++callbackCount), argsJson));
	}

	/** Results sent later: the main looper is idled first. */
	public List<String> messages() throws Exception {
		// Idles the looper first so that results posted to the main thread are queued before they
		// are fetched.
		shadowOf(Looper.getMainLooper()).idle();
		Method retrieve = api.getClass().getMethod("retrieveJsMessages", int.class, boolean.class);
		retrieve.setAccessible(true);
		return decode((String) retrieve.invoke(api, secret, false));
	}

	private static List<String> decode(String encoded) {
		List<String> results = new ArrayList<String>();
		int pos = 0;
		// The queue holds length-prefixed messages: a decimal length, a space, then the message.
		// Parsing stops at a *, at the end, or on null. For example, "13 S01 V1 sHello" yields
		// OK:Hello.
		while (encoded != null && pos < encoded.length() && encoded.charAt(pos) != '*') {
			int space = encoded.indexOf(' ', pos);
			int length = Integer.parseInt(encoded.substring(pos, space));
			String message = encoded.substring(space + 1, space + 1 + length);
			pos = space + 1 + length;
			// J messages are not plugin results, so they are skipped.
			if (message.charAt(0) == 'J') {
				continue;
			}
			// "S01 callbackId payload": S or F, keepCallback, status, callbackId, typed payload
			String payload = message.substring(message.indexOf(' ', message.indexOf(' ') + 1) + 1);
			// The s and n type letters are removed; other payloads, such as JSON, are kept as
			// sent.
			if (payload.startsWith("s") || payload.startsWith("n")) {
				payload = payload.substring(1);
			}
			// Status letter S becomes OK:, and anything else becomes ERROR:.
			results.add((message.charAt(0) == 'S' ? "OK:" : "ERROR:") + payload);
		}
		return results;
	}
}
