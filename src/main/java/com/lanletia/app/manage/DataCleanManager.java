/*
 * Empties the app's cache, external cache, databases, shared_prefs and files directories while
 * keeping each directory itself. cleanApplicationData calls deleteContents once per directory, and
 * deleteContents recurses through the tree.
 */
package com.lanletia.app.manage;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据：缓存、外部缓存、数据库、SharedPreferences 和 files 目录中的内容
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		File dataDir = context.getFilesDir().getParentFile();
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		deleteContents(new File(dataDir, "databases"));
		deleteContents(new File(dataDir, "shared_prefs"));
		deleteContents(context.getFilesDir());
	}

	// 删除目录下的所有文件和子目录，保留目录本身
	private static void deleteContents(File directory) {
		// listFiles gives null for a plain file or a missing directory, and a null directory such
		// as an absent external cache is handled the same way, so the recursion stops there.
		File[] files = directory != null ? directory.listFiles() : null;
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Children are emptied first because File.delete fails on a directory that still has
			// entries.
			deleteContents(file);
			file.delete();
		}
	}
}
