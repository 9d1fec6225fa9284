/*
 * Builds a fixed-type record whose eight-byte payload starts with constant bytes and ends with the
 * given id, copied into bytes four to seven.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.bundled.cells.core.runtime.system.ByteConverter;

class IdRecord extends RecordBase {
	IdRecord(int id) {
		setRecordType(449);
		setDataLength(8);
		data = new byte[8];
		data[0] = (byte)193;
		data[1] = 1;
		data[4] = 0x22;
		data[5] = (byte)190;
		data[6] = 1;
		System.arraycopy(ByteConverter.getBytes(id), 0, data, 4, 4);
	}
}
