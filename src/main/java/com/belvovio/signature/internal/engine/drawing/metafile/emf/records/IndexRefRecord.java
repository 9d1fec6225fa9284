/*
 * Holds an int index and a SystemArray reference, with three boolean views of the inherited flags
 * that are computed on each call.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class IndexRefRecord extends BaseRecord {
	private int index;
	private SystemArray ref;

	public IndexRefRecord(Record record) {
		super(record);
	}

	/**
	 * Asks hasFlag with 14; isHidden and isTall use 11 and 13, and none of the three is stored.
	 */
	public final boolean isEnabled() {
		return hasFlag(14);
	}

	public final boolean isHidden() {
		return hasFlag(11);
	}

	public final boolean isTall() {
		return hasFlag(13);
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int value) {
		index = value;
	}

	public final SystemArray getRef() {
		return ref;
	}

	/**
	 * The SystemArray is kept by reference.
	 */
	public final void setRef(SystemArray value) {
		ref = value;
	}
}
