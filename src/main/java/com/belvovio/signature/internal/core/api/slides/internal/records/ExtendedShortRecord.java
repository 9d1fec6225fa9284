/*
 * Carries eight short values on top of RecordBase, using plain getters and setters with no range
 * checks. Its layout matches FullShortRecord field for field.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class ExtendedShortRecord extends RecordBase {
	private short first;
	private short second;
	private short third;
	private short fourth;
	private short fifth;
	private short sixth;
	private short seventh;
	private short eighth;

	/**
	 * Only the base part is taken from the argument; all eight shorts start at zero until their
	 * setters are called, so a reader must fill them in.
	 */
	public ExtendedShortRecord(RecordBase baseRecord) {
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

	public final short getFifth() {
		return fifth;
	}

	public final void setFifth(short value) {
		fifth = value;
	}

	public final short getSixth() {
		return sixth;
	}

	public final void setSixth(short value) {
		sixth = value;
	}

	public final short getSeventh() {
		return seventh;
	}

	public final void setSeventh(short value) {
		seventh = value;
	}

	public final short getEighth() {
		return eighth;
	}

	public final void setEighth(short value) {
		eighth = value;
	}
}
