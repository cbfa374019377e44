/*
 * Keeps three strings in a record store, each encoded with writeUTF: the top score as record 1,
 * then two flags as records 2 and 3. The constructor opens the store and seeds "0", "1", "1" when
 * it is empty, so IDs 1 to 3 exist from the first launch. Every store error is caught and dropped,
 * so a failed read leaves null entries and a failed write changes nothing.
 */
package com.evdavel.oneonone;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class RecordStoreManager {

	private RecordStore rs = null;
	RecordEnumeration re = null;

	public RecordStoreManager() {

		try {
			rs = RecordStore.openRecordStore("OneOnOne108", true);
			re = rs.enumerateRecords(null, null, true);
			if (!re.hasNextElement()) {
				addRecord("0");
				addRecord("1");
				addRecord("1");
			}
			re.destroy();
		} catch (Exception e) {
		}

	}

	public String[] loadAllRecords() {
		String data[] = new String[3];
		int i = 0;
		try {
			RecordEnumeration enumeration = rs.enumerateRecords(null, null, true);
			while (enumeration.hasNextElement()) {
				enumeration.nextRecord();
				// The enumeration is used only to count; each record is read by ID i + 1, so
				// data[i] holds record i + 1.
				ByteArrayInputStream bais = new ByteArrayInputStream(rs
						.getRecord(i + 1));
				DataInputStream input = new DataInputStream(bais);
				data[i] = input.readUTF();
				i++;
			}
			enumeration.destroy();
		} catch (Exception e) {
		}

		return data;
	}

	public void updateRecord(String _newRecord, int recordID) {
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(_newRecord);
			byte[] b = baos.toByteArray();
			// setRecord replaces an existing record, so recordID must already exist.
			rs.setRecord(recordID, b, 0, b.length);

			baos.close();
			dos.flush();
		} catch (Exception e) {
		}
	}

	public void addRecord(String text) {
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(text);
			byte[] b = baos.toByteArray();
			rs.addRecord(b, 0, b.length);

			baos.close();
			dos.flush();
		} catch (Exception e) {
		}
	}

	/**
	 * GameCanvas calls this right after the final writes in saveScores.
	 */
	public void closeStore() {
		try {
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
