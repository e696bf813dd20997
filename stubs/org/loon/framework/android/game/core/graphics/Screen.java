/*
 * Stand-in for the LGame engine (not served by any registry): the base of a screen, with the
 * engine's Android alert.
 */
package org.loon.framework.android.game.core.graphics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.loon.framework.android.game.core.LInput;
import org.loon.framework.android.game.core.LSystem;

public abstract class Screen {

	/** Shows a dialog on the UI thread, whatever thread asks: OK calls clicked, cancel cancled. */
	public void showAndroidAlert(final LInput.ClickListener listener, final String title,
			final String message) {
		final Activity activity = LSystem.getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								listener.clicked();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								listener.cancled();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								listener.cancled();
							}
						}).show();
			}
		});
	}
}
