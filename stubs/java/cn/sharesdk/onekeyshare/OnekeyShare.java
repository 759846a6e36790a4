/*
 * Stand-in for ShareSDK, the social-share service SDK (cn.sharesdk), which no registry serves.
 * No social network can be reached here.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

/** The one-key share screen: a plain dialog with the title, the text and the url. */
public class OnekeyShare {
	private String title;
	private String text = "";
	private String url = "";

	/**
	 * Ignored here, like the image, title-url, site, silent and dialog-mode setters; OnekeyShare
	 * uses them.
	 */
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setSite(String site) {
	}

	public void setSilent(boolean silent) {
	}

	public void setDialogMode() {
	}

	public void show(Context context) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(text + "\n" + url).show();
	}
}
