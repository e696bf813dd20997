/*
 * Stand-in for the LGame engine (not served by any registry): the base of a screen, with the
 * engine's Android alert. What the player does reaches the game on its loop's thread: it waits
 * in a queue that the loop runs at the start of each frame.
 */
package org.loon.framework.android.game.core.graphics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.loon.framework.android.game.core.LInput;
import org.loon.framework.android.game.core.LSystem;

public abstract class Screen {

	private final List<Runnable> events = new ArrayList<Runnable>();

	protected void post(Runnable event) {
		synchronized (events) {
			events.add(event);
		}
	}

	/** Runs the events posted since the last frame. */
	protected void runEvents() {
		Runnable[] ready;
		synchronized (events) {
			ready = events.toArray(new Runnable[events.size()]);
			events.clear();
		}
		for (Runnable event : ready) {
			event.run();
		}
	}

	/**
	 * Shows a dialog on the UI thread, whatever thread asks; OK then calls clicked, cancel cancled,
	 * on the loop's thread.
	 */
	public void showAndroidAlert(final LInput.ClickListener listener, final String title,
			final String message) {
		final Activity activity = LSystem.getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								post(new Runnable() {
									public void run() {
										listener.clicked();
									}
								});
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								post(new Runnable() {
									public void run() {
										listener.cancled();
									}
								});
							}
						}).show();
			}
		});
	}
}
