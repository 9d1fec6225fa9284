/*
 * Stores a single int value on a RecordBase; the value is zero until it is set.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class IntRecord extends RecordBase {
	private int value;

	public IntRecord(RecordBase baseRecord) {
		super(baseRecord);
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value) {
		this.value = value;
	}
}
