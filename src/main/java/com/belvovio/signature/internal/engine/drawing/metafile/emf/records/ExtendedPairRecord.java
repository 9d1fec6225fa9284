/*
 * Holds three ints, a ByteSink point and a SystemArray reference, plus three boolean views of the
 * inherited flags. None of the flag views is stored in a field; each one is computed by hasFlag
 * when it is called.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

public class ExtendedPairRecord extends BaseRecord {
	private int first;
	private int second;
	private ByteSink point = new ByteSink();
	private int third;
	private SystemArray ref;

	public ExtendedPairRecord(Record record) {
		super(record);
	}

	/**
	 * Checks flag 14; isTall and isHidden check flags 13 and 11 in the same way.
	 */
	public final boolean isEnabled() {
		return hasFlag(14);
	}

	public final boolean isTall() {
		return hasFlag(13);
	}

	public final boolean isHidden() {
		return hasFlag(11);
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

	/**
	 * The point goes through deepClone in both directions, unlike PairRecord, which returns its
	 * live ByteSink fields.
	 */
	public final ByteSink getPoint() {
		return point.deepClone();
	}

	public final void setPoint(ByteSink value) {
		point = value.deepClone();
	}

	public final int getThird() {
		return third;
	}

	public final void setThird(int value) {
		third = value;
	}

	public final SystemArray getRef() {
		return ref;
	}

	/**
	 * The SystemArray is stored by reference.
	 */
	public final void setRef(SystemArray value) {
		ref = value;
	}
}
