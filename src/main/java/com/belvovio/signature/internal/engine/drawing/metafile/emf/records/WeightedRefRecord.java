/*
 * Holds a float weight, an int count and a SystemArray reference, plus isLocked and isHidden,
 * which ask hasFlag with 14 and 11 on each call.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class WeightedRefRecord extends BaseRecord {
	private float weight;
	private int count;
	private SystemArray ref;

	public WeightedRefRecord(Record record) {
		super(record);
	}

	/**
	 * No field backs this; it follows the record's current flags.
	 */
	public final boolean isLocked() {
		return hasFlag(14);
	}

	public final boolean isHidden() {
		return hasFlag(11);
	}

	public final float getWeight() {
		return weight;
	}

	public final void setWeight(float value) {
		weight = value;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int value) {
		count = value;
	}

	public final SystemArray getRef() {
		return ref;
	}

	/**
	 * The SystemArray is stored by reference, not copied.
	 */
	public final void setRef(SystemArray value) {
		ref = value;
	}
}
