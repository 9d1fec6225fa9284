/*
 * Record carrying a raw byte array, whose flags are limited to zero by the override below.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.common.drawing.core.graphics.exceptions.ArgumentOutOfRangeException2;

public class DataRecord extends Record {
	private byte[] data;

	public DataRecord(Record record) {
		super(record);
	}

	public final void setData(byte[] value) {
		data = value;
	}

	@Override
	public short getFlags() {
		return super.getFlags();
	}

	@Override
	public void setFlags(short value) {
		// Any nonzero value throws before reaching the base setter, so 0 is the only flag value
		// this class can store.
		if (value != 0) {
			throw new ArgumentOutOfRangeException2("value");
		}
		super.setFlags(value);
	}
}
