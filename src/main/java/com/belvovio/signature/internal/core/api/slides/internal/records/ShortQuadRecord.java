/*
 * Stores four short values on a RecordBase through plain getters and setters. All four start at
 * zero, and its shape is the same as ShortQuadRecordAlt.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class ShortQuadRecord extends RecordBase {
	private short first;
	private short second;
	private short third;
	private short fourth;

	/**
	 * Only the base part comes from the argument, so the four shorts must be set afterwards.
	 */
	public ShortQuadRecord(RecordBase baseRecord) {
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

	public final short getThird() {
		return third;
	}

	public final void setThird(short value) {
		third = value;
	}

	public final short getFourth() {
		return fourth;
	}

	public final void setFourth(short value) {
		fourth = value;
	}
}
