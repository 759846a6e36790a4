/*
 * Checks that the launcher opens IndexActivity, which loads the bundled www/index.html, writes one
 * JPushInterface log entry, and answers a version call with its package name.
 */
package com.platform.mzlife.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	@Test
	public void launcherStartsIndexActivityWithThePageAndItsPlugins() throws Exception {
		Bridge bridge = Bridge.launch();

		assertTrue(bridge.activity instanceof IndexActivity);
		assertEquals("file:///android_asset/www/index.html", shadowOf(bridge.appView).getLastLoadedUrl());
		assertEquals(1, ShadowLog.getLogsForTag("JPushInterface").size());
		assertTrue(Arrays.asList(bridge.activity.getAssets().list("www")).contains("index.html"));
		// The getVersionInfo action must also answer with the version JSON.
		String answer = bridge.exec("VersionInfoPlugin", "getVersionInfo", "[]").get(0);
		assertTrue(answer, answer.startsWith("OK:{") && answer.contains("com.platform.mzlife.view"));
	}
}
