/*
 * Lets the web layer browse external storage one directory at a time, returning each listing as
 * JSON. "readDirectory" lists the storage root or a chosen directory inside it, and "goBack" lists
 * the directory containing a given path. Both reject paths that isUnderDirectory finds outside the
 * storage root. getSonFiles and getParentFiles build the same shape: an arrayDirectory array of
 * entries plus the parentDirectory they share.
 */
package com.lanletia.phonegap.plugin.directory;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件目录读取相关功能
 */
public class DirectoryPlugin extends CordovaPlugin {

	private Activity context;
	/**
	 * Reset to the storage root on each readDirectory call, then replaced by a requested directory
	 * only after it passes the containment check.
	 */
	private File path;

	@Override
	public boolean execute(final String action, final JSONArray data,
			final CallbackContext callbackContext) {
		this.context = this.cordova.getActivity();
		if (action.equals("readDirectory")) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				path = Environment.getExternalStorageDirectory();
				// 判断参数是否有内容
				if (data != null && data.length() > 0) {
					try {
						JSONObject jsonObj = data.getJSONObject(0);
						Log.i("jsonObj", jsonObj.toString());
						// A missing key throws JSONException, which the catch below turns into an
						// error callback.
						boolean isRoot = jsonObj.getBoolean("isRoot");
						if (isRoot) {
							// 刚进来获取手机的根目录
							JSONObject obj = this.getSonFiles(path);
							callbackContext.success(obj);
						} else {
							String directoryPath = jsonObj
									.getString("directoryPath");
							boolean isDirectory = jsonObj
									.getBoolean("isDirectory");
							if (isDirectory && directoryPath != null
									&& !"".equals(directoryPath)) {
								File target = new File(directoryPath);
								// The check works on canonical paths, so ".." segments or symbolic
								// links that lead out of the storage root are refused.
								if (!isUnderDirectory(path, target)) {
									callbackContext.error("路径无效");
								} else {
									path = target;
									JSONObject obj = this.getSonFiles(path);
									callbackContext.success(obj);
								}
							}
						}
					} catch (JSONException e) {
						Log.e("", "", e);
						callbackContext.error("json异常");
					}
				}
			} else {
				Toast.makeText(this.context, "没有SD卡", Toast.LENGTH_LONG).show();
			}
		}

		if (action.equals("goBack")) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 判断参数是否有内容
				if (data != null && data.length() > 0) {
					try {
						JSONObject jsonObj = data.getJSONObject(0);
						Log.i("jsonObj", jsonObj.toString());
						String directoryPath = jsonObj
								.getString("directoryParentPath");
						File target = new File(directoryPath);
						File storageRoot = Environment.getExternalStorageDirectory();
						// The parent, not the target, must lie inside storage, since the parent's
						// contents are listed. A target without a parent is refused before
						// getParentFiles dereferences it.
						if (target.getParentFile() == null
								|| !isUnderDirectory(storageRoot, target.getParentFile())) {
							callbackContext.error("路径无效");
						} else {
							path = target;
							JSONObject obj = this.getParentFiles(path);
							callbackContext.success(obj);
						}
					} catch (JSONException e) {
						Log.e("", "", e);
						callbackContext.error("json异常");
					}
				}
			} else {
				Toast.makeText(this.context, "没有SD卡", Toast.LENGTH_LONG).show();
			}
		}

		// True for both handled actions whichever branch ran; every other action yields false.
		return action.equals("readDirectory") || action.equals("goBack");
	}

	/**
	 * With base /storage/emulated/0, both the base itself and /storage/emulated/0/Music pass.
	 * /storage/emulated/0x fails because a separator is appended before the prefix test. A path
	 * that cannot be canonicalised counts as outside.
	 */
	private boolean isUnderDirectory(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.equals(basePath)
					|| targetPath.startsWith(basePath.endsWith(File.separator)
							? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 文件转JSON对象
	 * 
	 * @param root
	 *            目录
	 * @return JSONObject
	 * @throws JSONException
	 */
	private JSONObject getSonFiles(File root) throws JSONException {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		String parentDirectory = "";
		// listFiles gives null for an unreadable directory or a plain file, leaving an empty array
		// and parentDirectory "".
		File[] files = root.listFiles();

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				// Every entry has the same parent, so the value left by the last entry is the
				// listed directory's path.
				parentDirectory = f.getParent();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("fileName", f.getName()); // 文件名
				jsonObject.put("filePath", f.getPath()); // 文件路径
				jsonObject.put("fileAbsolutePath", f.getAbsolutePath()); // 文件绝对路径
				jsonObject.put("isDirectory", f.isDirectory()); // 是否文件夹
				// Counts every entry of a subdirectory, files included; plain files get 0.
				File[] sonFiles = f.isDirectory() ? f.listFiles() : null;
				// 子目录总数，无法读取的目录记为0
				jsonObject.put("sonFileCount", sonFiles != null ? sonFiles.length : 0);
				array.put(jsonObject);
			}

		}
		object.put("arrayDirectory", array);
		object.put("parentDirectory", parentDirectory);
		return object;
	}
	
	/**
	 * 返回上一层，文件转JSON对象
	 * 
	 * @param root
	 *            目录
	 * @return JSONObject
	 * @throws JSONException
	 */
	private JSONObject getParentFiles(File root) throws JSONException {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		String parentDirectory = "";
		// For a null root the object comes back with neither key set.
		if( root!=null){
			// Lists root's siblings, that is, the contents of its parent, which the caller has
			// already checked is non-null.
			File[] files = root.getParentFile().listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					parentDirectory = f.getParent();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("fileName", f.getName()); // 文件名
					jsonObject.put("filePath", f.getPath()); // 文件路径
					jsonObject.put("fileAbsolutePath", f.getAbsolutePath()); // 文件绝对路径
					jsonObject.put("isDirectory", f.isDirectory()); // 是否文件夹
					File[] sonFiles = f.isDirectory() ? f.listFiles() : null;
					// 子目录总数，无法读取的目录记为0
					jsonObject.put("sonFileCount", sonFiles != null ? sonFiles.length : 0);
					array.put(jsonObject);
				}
				
			}
			object.put("arrayDirectory", array);
			object.put("parentDirectory", parentDirectory);
		}
		return object;
	}

}
