/*
 * Stand-in for the LGame engine (not served by any registry): a record store failed.
 */
package org.loon.framework.android.game.core.store;

public class RecordStoreException extends Exception {

	public RecordStoreException(String message) {
		super(message);
	}
}
