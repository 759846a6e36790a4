/*
 * Tests IndexActivity's start-up update check against a local HttpServer on port 18080 that serves
 * one version record. A higher version with isMustUpdate N shows a dialog that opens the APK URL
 * on confirm. With Y, the app toasts, opens the APK and finishes. An equal version shows nothing.
 */
package com.platform.mzlife.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check that IndexActivity runs at start, against a server on service_ip. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private static final String APK = "http://localhost:18080/mzlife/mzlife-2.apk";
	private HttpServer server;

	private Bridge startWithServerVersion(int verCode, String isMustUpdate) throws Exception {
		// The record is a one-element JSON array with string fields; the tests compare its verCode
		// against the installed version code 1.
		final byte[] json = ("[{\"verCode\":\"" + verCode + "\",\"verName\":\"2.0\",\"apkUrl\":\"" + APK
				+ "\",\"isMustUpdate\":\"" + isMustUpdate + "\",\"updateContent\":\"新功能\"}]")
				.getBytes(StandardCharsets.UTF_8);
		// The port must match APK and the server the app calls. create throws if the port is still
		// taken.
		server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
		// Answers each request on this path with status 200 and the same JSON, giving the body
		// length up front.
		server.createContext("/mzlife/more/androidVersionUp.json", exchange -> {
			exchange.sendResponseHeaders(200, json.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(json);
			}
		});
		server.start();
		Bridge bridge = Bridge.launch();
		// The check runs off the main thread, so waiting for it and idling the looper lets its
		// dialog or toast appear.
		Bridge.awaitUpdateCheck();
		return bridge;
	}

	@After
	public void stopServer() {
		// stop(0) closes the server at once, which frees port 18080 for the next test.
		server.stop(0);
	}

	@Test
	public void newerOptionalVersionOffersTheUpdate() throws Exception {
		Bridge bridge = startWithServerVersion(2, "N");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
		assertEquals("新功能", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the looper so the click's started activity is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(bridge.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(APK, view.getDataString());
	}

	@Test
	public void newerMandatoryVersionOpensTheApkAndFinishes() throws Exception {
		Bridge bridge = startWithServerVersion(2, "Y");

		// A mandatory update shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("发现新版本!", ShadowToast.getTextOfLatestToast());
		Intent view = shadowOf(bridge.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(APK, view.getDataString());
		// The activity must be finishing after it opens the APK.
		assertTrue(bridge.activity.isFinishing());
	}

	@Test
	public void installedVersionShowsNothing() throws Exception {
		// A verCode equal to the installed 1 means no update, even though isMustUpdate is Y.
		startWithServerVersion(1, "Y");

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
	}
}
