/*
 * Holds three ints, a float scale and a SystemArray reference, with isEnabled derived from the
 * inherited flags rather than stored.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class ComplexRecord extends BaseRecord {
	private int first;
	private int second;
	private float scale;
	private int third;
	private SystemArray ref;

	public ComplexRecord(Record record) {
		super(record);
	}

	/**
	 * No field backs this; every call asks hasFlag with 14, so the answer follows the record's
	 * current flags.
	 */
	public final boolean isEnabled() {
		return hasFlag(14);
	}

	public final float getScale() {
		return scale;
	}

	public final void setScale(float value) {
		scale = value;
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
	 * The SystemArray is kept by reference and is not copied.
	 */
	public final void setRef(SystemArray value) {
		ref = value;
	}
}
