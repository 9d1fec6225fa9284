/*
 * Holds five short values and a RecordHeader on top of BaseRecord, with plain accessors. Its
 * length check works the same way as the one in BrushStyleRecord.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.c.a.s.internal.bitmap3.RecordHeader;

public class ShapeStyleRecord extends BaseRecord {
	private short first;
	private short second;
	private short third;
	private short fourth;
	private short fifth;
	private RecordHeader sixth;

	/**
	 * The shorts start at zero and the header at null until the setters run.
	 */
	public ShapeStyleRecord(RecordBase baseRecord) {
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

	public final RecordHeader getSixth() {
		return sixth;
	}

	public final void setSixth(RecordHeader value) {
		sixth = value;
	}

	/**
	 * The position, read as unsigned, must equal the high byte of the low 16 length bits plus 3; a
	 * length of 0x0200 expects 5, so a position of 5 returns false and 6 returns true.
	 */
	public final boolean hasLengthMismatch() {
		return ((long) (((long) this.getPosition()) & 0xFFFFFFFFL)
				& 0xFFFFFFFFL) != ((long) (((long) ((this.getLength() & 0xFFFF) >> 8)) & 0xFFFFFFFFL) + 3);
	}
}
