/*
 * Launches the app, waits for the start-up update check, and prints the activity, the loaded URL,
 * and any dialog, toast or next started activity. It asserts nothing.
 */
package com.platform.mzlife.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app in Robolectric as Android's launcher does and prints what it shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Bridge bridge = Bridge.launch();
		Activity activity = bridge.activity;
		System.out.println("started: " + activity.getClass().getName());
		System.out.println("loaded: " + shadowOf(bridge.appView).getLastLoadedUrl());

		Bridge.awaitUpdateCheck();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Each part is printed only if present, because the update check's result decides whether
		// a dialog or toast appears.
		if (dialog != null) {
			// Reads the title, the message and both button labels, so this assumes a dialog with
			// both buttons.
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / "
					+ ((TextView) dialog.findViewById(android.R.id.message)).getText() + " ["
					+ dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
					+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			System.out.println("opened: " + next);
		}
	}
}
