/*
 * Stores two int values on a RecordBase and can be built from a base record or copied from another
 * pair.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class IntPairRecord extends RecordBase {
	private int first;
	private int second;

	public IntPairRecord(RecordBase baseRecord) {
		super(baseRecord);
	}

	/**
	 * The base part is copied first by the superclass, then both ints are copied through the
	 * setters.
	 */
	public IntPairRecord(IntPairRecord other) {
		super(other);
		setFirst(other.getFirst());
		setSecond(other.getSecond());
	}

	public final int getFirst() {
		return first;
	}

	public final void setFirst(int value) {
		first = value;
	}

	public final int getSecond() {
		return second;
	}

	public final void setSecond(int value) {
		second = value;
	}
}
