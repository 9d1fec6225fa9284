/*
 * Holds five short values and a DibImage on top of BaseRecord, with plain accessors that store
 * values as given. It also provides a check that compares the record's position with a size
 * derived from its length.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.bitmap3.DibImage;

public class BrushStyleRecord extends BaseRecord {
	private short first;
	private short second;
	private short third;
	private short fourth;
	private short fifth;
	private DibImage sixth;

	/**
	 * Only the base part comes from the argument; the shorts start at zero and the image at null
	 * until the setters run.
	 */
	public BrushStyleRecord(RecordBase baseRecord) {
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

	public final DibImage getSixth() {
		return sixth;
	}

	public final void setSixth(DibImage value) {
		sixth = value;
	}

	/**
	 * Reads the position as unsigned 32-bit and compares it with the high byte of the low 16
	 * length bits plus 3; a length of 0x0500 gives 5+3=8, so a position of 8 returns false.
	 */
	public final boolean hasLengthMismatch() {
		return ((long) (((long) this.getPosition()) & 0xFFFFFFFFL)
				& 0xFFFFFFFFL) != ((long) (((long) ((this.getLength() & 0xFFFF) >> 8)) & 0xFFFFFFFFL) + 3);
	}
}
