/*
 * Robolectric tests that launch the app through Bridge before each test and drive plugins as the
 * page would. Some answers come straight back from exec, and others come from messages() after the
 * main looper is idled. The dialog tests tap items on the shadow AlertDialog and read the queued
 * result. The data test seeds one file in each directory that DataCleanManager empties. The phone,
 * activity and version tests set system state and compare the OK/ERROR strings.
 */
package com.lanletia.phonegap.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.platform.mzlife.view.Bridge;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Plugins called through Cordova's bridge in the running IndexActivity. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	/**
	 * Defines one group titled 选择 with three key/value pairs. The dialog tests address items by
	 * index 0 to 2, so k2/v2 is index 1.
	 */
	private static final String LIST = "[{\"title\":\"选择\",\"listContent\":[{\"key\":\"k1\",\"value\":\"v1\"},"
			+ "{\"key\":\"k2\",\"value\":\"v2\"},{\"key\":\"k3\",\"value\":\"v3\"}]}]";
	private Bridge bridge;

	@Before
	public void launch() throws Exception {
		// A fresh activity for each test keeps plugin state and queued messages from carrying over
		// between tests.
		bridge = Bridge.launch();
	}

	@Test
	public void alertDialogAnswersTheTappedItem() throws Exception {
		bridge.exec("AlertDialogPlugin", "alertDialog", LIST);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择", shadowOf(dialog).getTitle().toString());

		shadowOf(dialog).clickOnItem(1);
		// The answer is the key and value of the tapped item, joined by a comma. It is sent after
		// the click rather than from exec, so messages() reads it.
		assertEquals(Collections.singletonList("OK:k2,v2"), bridge.messages());
	}

	@Test
	public void multiChoiseDialogAnswersTheCheckedItems() throws Exception {
		bridge.exec("AlertDialogPlugin", "multiChoiseDialog", LIST);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		shadowOf(dialog).clickOnItem(2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Checked keys and checked values are each joined with a trailing bar, and the two parts
		// are separated by a comma: checking items 0 and 2 gives k1|k3| and v1|v3|.
		assertEquals(Collections.singletonList("OK:k1|k3|,v1|v3|"), bridge.messages());
	}

	@Test
	public void multiChoiseDialogWithNothingCheckedOnlyToasts() throws Exception {
		bridge.exec("AlertDialogPlugin", "multiChoiseDialog", LIST);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// With nothing checked, the positive button sends no result; a toast asks the user to pick
		// something.
		assertEquals(Collections.emptyList(), bridge.messages());
		assertEquals("请选取内容。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cleanApplicationDataDeletesWhatTheAppKeeps() throws Exception {
		Activity app = bridge.activity;
		File data = app.getFilesDir().getParentFile();
		// Places one file under each directory the plugin must clear. sub/f.txt also checks that
		// nested folders under files are removed.
		List<File> kept = Arrays.asList(new File(app.getCacheDir(), "c.tmp"), new File(app.getFilesDir(), "sub/f.txt"),
				new File(data, "shared_prefs/p.xml"), new File(data, "databases/d.db"),
				new File(app.getExternalCacheDir(), "e.tmp"));
		for (File file : kept) {
			// mkdirs runs first because databases, shared_prefs and sub may not exist yet.
			// createNewFile returns false if the file is already there, which would fail the
			// setup.
			file.getParentFile().mkdirs();
			assertTrue(file.createNewFile());
		}

		assertEquals(Collections.singletonList("OK:已清空所有缓存!"),
				bridge.exec("DataCleanPlugin", "cleanApplicationData", "[]"));
		for (File file : kept) {
			assertFalse(file.getPath(), file.exists());
		}
		// The files directory itself is kept, but its subfolder must be gone.
		assertFalse(new File(app.getFilesDir(), "sub").exists());
	}

	@Test
	public void getPhoneNumberAnswersTheSimNumberOrAnError() throws Exception {
		// The permission is granted so that reading the line number is allowed.
		shadowOf(bridge.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = (TelephonyManager) bridge.activity.getSystemService(Activity.TELEPHONY_SERVICE);
		shadowOf(telephony).setLine1Number("13800138000");
		assertEquals(Collections.singletonList("OK:13800138000"),
				bridge.exec("GetPhoneNumberPlugin", "getPhoneNumber", "[]"));

		// A null line number must give an error answer rather than OK with empty text.
		shadowOf(telephony).setLine1Number(null);
		assertEquals(Collections.singletonList("ERROR:无法获取SIM卡号码"),
				bridge.exec("GetPhoneNumberPlugin", "getPhoneNumber", "[]"));
	}

	@Test
	public void targetActivityOpensTheNamedActivity() throws Exception {
		assertEquals(Collections.singletonList("OK:请求成功"), bridge.exec("TargetActivityPlugin", "targetActivity",
				"[\"com.lanletia.phonegap.view.IndexActivity\"]"));
		// The plugin starts an activity for exactly the class name it was given.
		Intent intent = shadowOf(bridge.activity).getNextStartedActivity();
		assertEquals("com.lanletia.phonegap.view.IndexActivity", intent.getComponent().getClassName());

		// Building the started activity from that intent checks that it opens and loads the same
		// start page.
		Activity opened = Robolectric.buildActivity(com.lanletia.phonegap.view.IndexActivity.class, intent).setup().get();
		assertEquals("file:///android_asset/www/index.html", shadowOf(new Bridge(opened).appView).getLastLoadedUrl());
	}

	@Test
	public void targetActivityRefusesAnUnknownClass() throws Exception {
		// A class name that cannot be resolved gives an error answer instead of starting an
		// activity.
		assertEquals(Collections.singletonList("ERROR:请求地址不存在"),
				bridge.exec("TargetActivityPlugin", "targetActivity", "[\"com.example.Missing\"]"));
	}

	@Test
	public void versionInfoAnswersTheInstalledApp() throws Exception {
		String answer = bridge.exec("VersionInfoPlugin", "versionInfo", "[]").get(0);
		// Strips the OK: prefix that Bridge adds, which leaves the JSON the plugin answered.
		JSONObject info = new JSONObject(answer.substring("OK:".length()));
		assertEquals("com.platform.mzlife.view", info.getString("packName"));
		assertEquals(1, info.getInt("verCode"));
		assertEquals("1.0", info.getString("versionName"));
	}
}
