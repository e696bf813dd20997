/*
 * Stand-in for the LGame engine (not served by any registry): the record store does not exist.
 */
package org.loon.framework.android.game.core.store;

public class RecordStoreNotFoundException extends RecordStoreException {

	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
