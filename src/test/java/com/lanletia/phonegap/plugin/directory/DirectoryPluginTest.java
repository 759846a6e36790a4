/*
 * Tests the file browser on mounted external storage seeded with docs/inner, docs/a.txt and
 * note.txt. listing turns an OK answer into a sorted map of name to child count and checks that
 * each entry's path is its parent plus its name. readDirectory and goBack must refuse paths
 * outside the storage root, and an unmounted card gives a toast and no answer.
 */
package com.lanletia.phonegap.plugin.directory;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.platform.mzlife.view.Bridge;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The file browser on external storage. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryPluginTest {
	private Bridge bridge;
	private File root;

	@Before
	public void storage() throws Exception {
		// Storage is mounted and seeded before launch, so the activity starts with it present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		new File(root, "docs/inner").mkdirs();
		new File(root, "docs/a.txt").createNewFile();
		new File(root, "note.txt").createNewFile();
		bridge = Bridge.launch();
	}

	/** fileName to sonFileCount of a listing, which must come from parent. */
	private static Map<String, Integer> listing(String answer, File parent) throws Exception {
		JSONObject obj = new JSONObject(answer.substring("OK:".length()));
		assertEquals(parent.getPath(), obj.getString("parentDirectory"));
		// A TreeMap sorts by name, so the toString comparison does not depend on the order in
		// which the plugin lists files.
		Map<String, Integer> entries = new TreeMap<String, Integer>();
		JSONArray array = obj.getJSONArray("arrayDirectory");
		for (int i = 0; i < array.length(); i++) {
			JSONObject entry = array.getJSONObject(i);
			assertEquals(new File(parent, entry.getString("fileName")).getPath(), entry.getString("filePath"));
			entries.put(entry.getString("fileName"), entry.getInt("sonFileCount"));
		}
		return entries;
	}

	private String read(String args) throws Exception {
		return bridge.exec("DirectoryPlugin", "readDirectory", args).get(0);
	}

	@Test
	public void readDirectoryListsTheRootAndFoldersInsideIt() throws Exception {
		// docs has two children, inner and a.txt. Files and the empty inner folder count 0.
		assertEquals("{docs=2, note.txt=0}", listing(read("[{\"isRoot\":true}]"), root).toString());
		File docs = new File(root, "docs");
		assertEquals("{a.txt=0, inner=0}", listing(read("[{\"isRoot\":false,\"isDirectory\":true,\"directoryPath\":\""
				+ docs + "\"}]"), docs).toString());
		// docs/../.. resolves to the parent of the root, so the path is refused.
		assertEquals("ERROR:路径无效", read("[{\"isRoot\":false,\"isDirectory\":true,\"directoryPath\":\"" + docs + "/../..\"}]"));
	}

	@Test
	public void goBackListsTheParentInsideTheRootOnly() throws Exception {
		// goBack lists the parent of the given path: from docs/inner it lists docs.
		String back = bridge.exec("DirectoryPlugin", "goBack", "[{\"directoryParentPath\":\"" + new File(root, "docs/inner") + "\"}]").get(0);
		assertEquals("{a.txt=0, inner=0}", listing(back, new File(root, "docs")).toString());
		// The root's parent lies outside the storage, so going back from the root is refused.
		assertEquals(Collections.singletonList("ERROR:路径无效"),
				bridge.exec("DirectoryPlugin", "goBack", "[{\"directoryParentPath\":\"" + root + "\"}]"));
	}

	@Test
	public void withoutStorageItToasts() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With the card unmounted, exec returns no answer at all and only shows a toast.
		assertEquals(Collections.emptyList(), bridge.exec("DirectoryPlugin", "readDirectory", "[{\"isRoot\":true}]"));
		assertEquals("没有SD卡", ShadowToast.getTextOfLatestToast());
	}
}
