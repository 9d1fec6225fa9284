/*
 * Stores a single short value on a RecordBase; the value stays zero until the setter runs.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class ShortValueRecord extends RecordBase {
	private short value;

	public ShortValueRecord(RecordBase baseRecord) {
		super(baseRecord);
	}

	public final short getValue() {
		return value;
	}

	public final void setValue(short value) {
		this.value = value;
	}
}
