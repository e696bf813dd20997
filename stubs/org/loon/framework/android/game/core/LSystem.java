/*
 * Stand-in for the LGame engine (not served by any registry): the engine's link to the Android
 * activity that the game runs in.
 */
package org.loon.framework.android.game.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class LSystem {

	private static Activity activity;

	private static int width, height;

	/** Called by the game's activity before it makes its first screen. */
	public static void register(Activity activity, int width, int height) {
		LSystem.activity = activity;
		LSystem.width = width;
		LSystem.height = height;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	public static void openBrowser(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Ends the program: the activity finishes, whatever thread asks. */
	public static void exit() {
		final Activity a = activity;
		a.runOnUiThread(new Runnable() {
			public void run() {
				a.finish();
			}
		});
	}
}
