/*
 * Tests SharePlugin with a running activity. The share action shows a dialog with the title and
 * text. A named platform share sends the content and toasts on completion. Errors log a text
 * chosen by the exception, and an unknown action gets Invalid action. Results are read from
 * dialogs, toasts and the log.
 */
package com.lanletia.phonegap.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.platform.mzlife.view.Bridge;
import com.platform.mzlife.view.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sharing through SharePlugin. */
@RunWith(RobolectricTestRunner.class)
public class SharePluginTest {
	/**
	 * Sets every field the share actions read. imgUrl is empty, and url appears in the sent log as
	 * siteUrl.
	 */
	private static final String CONTENT = "[{\"title\":\"标题\",\"text\":\"内容\",\"imgUrl\":\"\",\"url\":\"http://localhost/a\","
			+ "\"titleUrl\":\"http://localhost/t\",\"siteName\":\"站点\"}]";
	private Bridge bridge;

	@Before
	public void launch() throws Exception {
		bridge = Bridge.launch();
	}

	@Test
	public void shareOpensTheOneKeyShareScreen() throws Exception {
		bridge.exec("SharePlugin", "share", CONTENT);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("标题", shadowOf(dialog).getTitle().toString());
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("内容"));
	}

	@Test
	public void platformShareSendsTheContentAndToastsItsCompletion() throws Exception {
		bridge.exec("SharePlugin", "QQShare", CONTENT);
		// Completion is posted to the main looper, so the looper is idled before the log and toast
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		// The first line under the ShareSDK tag records what was sent.
		String sent = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
		assertTrue(sent, sent.startsWith("QQ share") && sent.contains("title=标题") && sent.contains("text=内容")
				&& sent.contains("siteUrl=http://localhost/a"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A local exception of this name; the test expects it to produce the wechat_client_inavailable
	 * text, while a RuntimeException produces share_failed.
	 */
	static class WechatClientNotExistException extends Exception {
	}

	@Test
	public void failuresLogTheirText() throws Exception {
		bridge.exec("SharePlugin", "WechatShare", CONTENT);
		SharePlugin plugin = (SharePlugin) bridge.appView.pluginManager.getPlugin("SharePlugin");
		// onError is called directly, as the platform would call it, with action code 9 in both
		// calls.
		plugin.onError(ShareSDK.getPlatform("Wechat"), 9, new WechatClientNotExistException());
		plugin.onError(ShareSDK.getPlatform("QQ"), 9, new RuntimeException("offline"));
		shadowOf(Looper.getMainLooper()).idle();

		String wechat = bridge.activity.getString(R.string.wechat_client_inavailable);
		String failed = bridge.activity.getString(R.string.share_failed);
		int found = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
			// A text counts only in order: the wechat text first, then share_failed after it.
			// found reaches 2 only if both appear in that order.
			found += (found == 0 && wechat.equals(item.msg)) || (found == 1 && failed.equals(item.msg)) ? 1 : 0;
		}
		assertEquals(2, found);
	}

	@Test
	public void unknownActionIsRefused() throws Exception {
		// FacebookShare is not a known action, so exec answers the error at once.
		assertEquals(Collections.singletonList("ERROR:Invalid action"), bridge.exec("SharePlugin", "FacebookShare", CONTENT));
	}
}
