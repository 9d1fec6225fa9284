/*
 * Record with a single int count, set and read without checks.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class CountRecord extends SimpleBase {
	private int count;

	public CountRecord(Record record) {
		super(record);
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int value) {
		count = value;
	}
}
