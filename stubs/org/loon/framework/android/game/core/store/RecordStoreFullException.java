/*
 * Stand-in for the LGame engine (not served by any registry): no room for the record store.
 */
package org.loon.framework.android.game.core.store;

public class RecordStoreFullException extends RecordStoreException {

	public RecordStoreFullException(String message) {
		super(message);
	}
}
