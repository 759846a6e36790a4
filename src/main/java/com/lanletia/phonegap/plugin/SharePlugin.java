/*
 * Exposes ShareSDK sharing to JavaScript as a Cordova plugin. execute picks a handler by action
 * name, and each handler copies fields from the first JSON argument into share parameters. It then
 * either starts a share on one platform or, for the "share" action, opens the one-key share
 * dialog. Platform results come back through the listener callbacks, which post a Message via
 * UIHandler to handleMessage on this object. handleMessage uses the context stored by execute, so
 * execute must run before any callback arrives. No path completes the callbackContext; outcomes
 * surface only as a toast and a log line.
 */
package com.lanletia.phonegap.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.platform.mzlife.view.R;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享
 */
public class SharePlugin extends CordovaPlugin implements Handler.Callback,
		PlatformActionListener {
	private static String TAG = "SharePlugin";
	// 上下文
	private Context context;
	// 动作名称
	private final String SHARE = "share";
	/**
	 * Each action name below is matched exactly and case-sensitively against the action string
	 * sent from JavaScript.
	 */
	private final String SHARE_QQ = "QQShare";
	private final String SHARE_QZONE = "QzoneShare";
	private final String SHARE_TENCENTWEIBO = "TencentWeiboShare";
	private final String SHARE_SINAWEIBO = "SinaWeiboShare";
	private final String SHARE_WECHAT = "WechatShare";
	private final String SHARE_WECHATMOMENTS = "WechatMomentsShare";
	private final String SHARE_MESSAGE = "MessageShare";

	/**
	 * Returns false for an unknown action so Cordova reports it as invalid. For a known action it
	 * returns true once the share is started, before any platform result exists.
	 */
	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
		boolean flag = true;
		// Kept in the field because handleMessage later needs it for toasts and resource strings.
		context = cordova.getActivity();

		if (SHARE.equals(action)) {
			onekeyShare(data, context, callbackContext);
		} else if (SHARE_QQ.equals(action)) {
			qqShare(data);
		} else if (SHARE_QZONE.equals(action)) {
			qzoneShare(data);
		} else if (SHARE_TENCENTWEIBO.equals(action)) {
			tencentWeiboShare(data);
		} else if (SHARE_SINAWEIBO.equals(action)) {
			sinaWeiboShare(data);
		} else if (SHARE_WECHAT.equals(action)) {
			wechat(data);
		} else if (SHARE_WECHATMOMENTS.equals(action)) {
			wechatMoments(data);
		} else if (SHARE_MESSAGE.equals(action)) {
			messageShare(data);
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 一键分享
	 * 
	 * @param data
	 * @param context
	 * @param callbackContext
	 * @throws JSONException
	 */
	private void onekeyShare(JSONArray data, Context context,
			CallbackContext callbackContext) throws JSONException {
		OnekeyShare oks = new OnekeyShare();
		// Only the first element of data is read. getString throws JSONException when any of the
		// six keys is missing, so the caller must send all of them, even as empty strings.
		JSONObject jsonObj = data.getJSONObject(0);
		String title = jsonObj.getString("title");
		String text = jsonObj.getString("text");
		String imgUrl = jsonObj.getString("imgUrl");
		String url = jsonObj.getString("url");
		String titleUrl = jsonObj.getString("titleUrl");
		String siteName = jsonObj.getString("siteName");

		// The notification icon and label come from this app's own drawable and app_name
		// resources.
		oks.setNotification(R.drawable.icon, cordova.getActivity().getString(R.string.app_name));

		// 标题
		if (title != null) {
			oks.setTitle(title);
		}
		Log.v("", text);
		// 内容
		if (text != null) {
			oks.setText(text);
		}
		// 链接
		if (url != null && !"".equals(url)) {
			// Reached only for a non-empty url, so an empty string from JavaScript leaves the link
			// unset, the same as imgUrl below.
			oks.setUrl(url);
		}
		// 图片
		if (imgUrl != null && !"".equals(imgUrl)) {
			oks.setImageUrl(imgUrl);
		}
		// 标题链接
		if (titleUrl != null) {
			oks.setTitleUrl(titleUrl);
		}
		// 分享网站的名字
		if (siteName != null) {
			oks.setSite(siteName);
		}

		oks.setSilent(false);
		// dialog模式
		oks.setDialogMode();

		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * QQ分享
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void qqShare(JSONArray data) throws JSONException {
		// The four keys must all be present. The page url becomes the site URL, and the result
		// arrives later through onComplete, onError or onCancel.
		JSONObject jsonObj = data.getJSONObject(0);
		String title = jsonObj.getString("title");
		String text = jsonObj.getString("text");
		String imgUrl = jsonObj.getString("imgUrl");
		String url = jsonObj.getString("url");
		Platform.ShareParams sp = new Platform.ShareParams();
		if (title != null) {
			sp.setTitle(title);
		}
		if (text != null) {
			sp.setText(text);
		}
		if (imgUrl != null) {
			sp.setImageUrl(imgUrl);
		}
		if (url != null) {
			sp.setSiteUrl(url);
		}
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qq.share(sp);
	}

	/**
	 * QQ空间分享
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void qzoneShare(JSONArray data) throws JSONException {
		// Unlike the other direct shares, QZone also receives titleUrl and siteName, so all six
		// keys must be present.
		JSONObject jsonObj = data.getJSONObject(0);
		String title = jsonObj.getString("title");
		String titleUrl = jsonObj.getString("titleUrl");
		String text = jsonObj.getString("text");
		String imgUrl = jsonObj.getString("imgUrl");
		String siteName = jsonObj.getString("siteName");
		// The JavaScript "url" key becomes the site URL, not the title URL.
		String siteUrl = jsonObj.getString("url");
		Platform.ShareParams sp = new Platform.ShareParams();
		if (title != null) {
			sp.setTitle(title);
		}
		if (titleUrl != null) {
			sp.setTitleUrl(titleUrl);
		}
		if (text != null) {
			sp.setText(text);
		}
		if (imgUrl != null) {
			sp.setImageUrl(imgUrl);
		}
		if (siteName != null) {
			sp.setSite(siteName);
		}
		if (siteUrl != null) {
			sp.setSiteUrl(siteUrl);
		}
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qzone.share(sp);
	}

	/**
	 * 腾讯微薄分享
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void tencentWeiboShare(JSONArray data) throws JSONException {
		JSONObject jsonObj = data.getJSONObject(0);
		String title = jsonObj.getString("title");
		String text = jsonObj.getString("text");
		String imgUrl = jsonObj.getString("imgUrl");
		String url = jsonObj.getString("url");
		Platform.ShareParams sp = new Platform.ShareParams();
		if (title != null) {
			sp.setTitle(title);
		}
		if (text != null) {
			sp.setText(text);
		}
		if (imgUrl != null) {
			sp.setImageUrl(imgUrl);
		}
		if (url != null) {
			sp.setSiteUrl(url);
		}
		Platform weibo = ShareSDK.getPlatform(TencentWeibo.NAME);
		weibo.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		weibo.share(sp);
	}

	/**
	 * 新浪微薄分享
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void sinaWeiboShare(JSONArray data) throws JSONException {
		JSONObject jsonObj = data.getJSONObject(0);
		String title = jsonObj.getString("title");
		String text = jsonObj.getString("text");
		String imgUrl = jsonObj.getString("imgUrl");
		String url = jsonObj.getString("url");
		Platform.ShareParams sp = new Platform.ShareParams();
		if (title != null) {
			sp.setTitle(title);
		}
		if (text != null) {
			sp.setText(text);
		}
		// Of the direct shares, only Sina Weibo skips an empty imgUrl. An empty string from
		// JavaScript therefore never becomes its image URL.
		if (imgUrl != null && !"".equals(imgUrl)) {
			sp.setImageUrl(imgUrl);
		}
		if (url != null) {
			sp.setSiteUrl(url);
		}
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		weibo.share(sp);
	}

	/**
	 * 信息分享
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void messageShare(JSONArray data) throws JSONException {
		JSONObject jsonObj = data.getJSONObject(0);
		String title = jsonObj.getString("title");
		String text = jsonObj.getString("text");
		String imgUrl = jsonObj.getString("imgUrl");
		String url = jsonObj.getString("url");
		Platform.ShareParams sp = new Platform.ShareParams();
		if (title != null) {
			sp.setTitle(title);
		}
		if (text != null) {
			sp.setText(text);
		}
		if (imgUrl != null) {
			sp.setImageUrl(imgUrl);
		}
		if (url != null) {
			sp.setSiteUrl(url);
		}
		// Uses the same parameter mapping as the QQ share, sent through the ShortMessage platform.
		Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);
		shortMessage.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		shortMessage.share(sp);
	}

	/**
	 * 微信好友
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void wechat(JSONArray data) throws JSONException {
		JSONObject jsonObj = data.getJSONObject(0);
		String title = jsonObj.getString("title");
		String text = jsonObj.getString("text");
		String imgUrl = jsonObj.getString("imgUrl");
		String url = jsonObj.getString("url");
		Platform.ShareParams sp = new Platform.ShareParams();
		if (title != null) {
			sp.setTitle(title);
		}
		if (text != null) {
			sp.setText(text);
		}
		if (imgUrl != null) {
			sp.setImageUrl(imgUrl);
		}
		if (url != null) {
			sp.setSiteUrl(url);
		}
		// The two WeChat handlers are the only ones that set an explicit share type; the other
		// handlers leave it unset.
		sp.setShareType(2);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		wechat.share(sp);
	}

	/**
	 * 微信朋友圈
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void wechatMoments(JSONArray data) throws JSONException {
		JSONObject jsonObj = data.getJSONObject(0);
		String title = jsonObj.getString("title");
		String text = jsonObj.getString("text");
		String imgUrl = jsonObj.getString("imgUrl");
		String url = jsonObj.getString("url");
		Platform.ShareParams sp = new Platform.ShareParams();
		if (title != null) {
			sp.setTitle(title);
		}
		if (text != null) {
			sp.setText(text);
		}
		if (imgUrl != null) {
			sp.setImageUrl(imgUrl);
		}
		if (url != null) {
			sp.setSiteUrl(url);
		}
		// Uses the same share type as the WeChat friends share, so both WeChat targets get the
		// same kind of content.
		sp.setShareType(2);
		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		wechatMoments.share(sp);
	}

	// 授权/分享成功执行
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Posting through UIHandler moves result handling from the SDK's calling thread to
		// handleMessage, where toasts can be shown. Here arg1 1 marks success, arg2 carries the
		// action code, and obj carries the platform.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	// 授权/分享失败执行
	public void onError(Platform plat, int action, Throwable t) {
		// Unlike the other two callbacks, obj carries the Throwable rather than the platform;
		// handleMessage relies on this to choose the error text.
		Log.e("", "", t);
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	// 授权/分享取消
	public void onCancel(Platform plat, int action) {
		// arg1 3 marks a cancel, and obj is the platform so handleMessage can name it in the log.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Dispatches on the arg1 set by the three callbacks. Only success shows a toast; the error and
	 * cancel texts are just logged. For example, a cancelled QQ share logs the platform's name
	 * followed by " canceled at ACTION_SHARE". Returns false so the message is not marked as
	 * consumed.
	 */
	public boolean handleMessage(Message msg) {
		String text = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// 成功
			Platform plat = (Platform) msg.obj;
			text = plat.getName() + " completed at " + text;
			Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
		}
			break;
		case 2: {
			// 失败
			if ("WechatClientNotExistException".equals(msg.obj.getClass()
					.getSimpleName())) {
				text = context.getResources().getString(
						R.string.wechat_client_inavailable);
			} else if ("WechatTimelineNotSupportedException".equals(msg.obj
					.getClass().getSimpleName())) {
				text = context.getResources().getString(
						R.string.wechat_client_inavailable);
			} else {
				text = context.getResources().getString(R.string.share_failed);
			}
		}
			break;
		case 3: {
			// 取消
			Platform plat = (Platform) msg.obj;
			text = plat.getName() + " canceled at " + text;
		}
			break;
		}
		LOG.i("", text);
		return false;
	}

	/**
	 * Maps a ShareSDK action code to a label used only for log text; any code not listed yields
	 * "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}
}
