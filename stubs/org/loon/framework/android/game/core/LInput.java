/*
 * Stand-in for the LGame engine (not served by any registry): input listener types.
 */
package org.loon.framework.android.game.core;

public interface LInput {

	/** Answer of an alert: OK calls clicked, cancel calls cancled. */
	public interface ClickListener {
		void clicked();

		void cancled();
	}
}
