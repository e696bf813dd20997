/*
 * Stand-in for the LGame engine (not served by any registry): MIDP-style numbered records (ids
 * from 1), kept in a file in the app's files directory so that they outlive a restart.
 */
package org.loon.framework.android.game.core.store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.loon.framework.android.game.core.LSystem;

public class RecordStore {

	private final File file;

	private final List<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	public static RecordStore openRecordStore(String name, boolean create)
			throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException {
		File file = new File(LSystem.getActivity().getFilesDir(), name + ".rms");
		RecordStore store = new RecordStore(file);
		if (!file.exists()) {
			if (!create) {
				throw new RecordStoreNotFoundException(name);
			}
			return store;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				for (int n = in.readInt(); n > 0; n--) {
					byte[] record = new byte[in.readInt()];
					in.readFully(record);
					store.records.add(record);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(name + ": " + e);
		}
		return store;
	}

	public int getNumRecords() {
		return records.size();
	}

	public byte[] getRecord(int id) throws RecordStoreException {
		return record(id).clone();
	}

	public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
		records.add(copy(data, offset, length));
		write();
		return records.size();
	}

	public void setRecord(int id, byte[] data, int offset, int length) throws RecordStoreException {
		record(id);
		records.set(id - 1, copy(data, offset, length));
		write();
	}

	/**
	 * Does nothing in this stub, whereas MIDP's closeRecordStore closes the store so that later
	 * calls on it throw RecordStoreNotOpenException.
	 */
	public void closeRecordStore() throws RecordStoreException {
	}

	private byte[] record(int id) throws RecordStoreException {
		// An id that is out of range throws a plain RecordStoreException here, whereas MIDP throws
		// its subclass InvalidRecordIDException.
		if (id < 1 || id > records.size()) {
			throw new RecordStoreException("no record " + id);
		}
		return records.get(id - 1);
	}

	private static byte[] copy(byte[] data, int offset, int length) {
		byte[] record = new byte[length];
		System.arraycopy(data, offset, record, 0, length);
		return record;
	}

	private void write() throws RecordStoreException {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(records.size());
				for (byte[] record : records) {
					out.writeInt(record.length);
					out.write(record);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreFullException(file + ": " + e);
		}
	}
}
