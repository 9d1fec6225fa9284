/*
 * Record with a single int value and no range check, unlike BoundedRecord, which caps its value at
 * 63.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class ValueRecord extends BaseRecord {
	private int value;

	public ValueRecord(Record record) {
		super(record);
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value2) {
		value = value2;
	}
}
