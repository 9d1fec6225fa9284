/*
 * Stores two short values on a RecordBase; both are zero until set, and the setters accept any
 * short without checking.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class PairShortRecord extends RecordBase {
	private short first;
	private short second;

	public PairShortRecord(RecordBase baseRecord) {
		super(baseRecord);
	}

	public final short getFirst() {
		return first;
	}

	public final void setFirst(short value) {
		first = value;
	}

	public final short getSecond() {
		return second;
	}

	public final void setSecond(short value) {
		second = value;
	}
}
