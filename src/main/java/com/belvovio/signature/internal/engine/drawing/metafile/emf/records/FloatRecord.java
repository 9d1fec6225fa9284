/*
 * Holds an x and y float stored as given, with no range checks, plus isFlagged, which asks hasFlag
 * with 13.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class FloatRecord extends ExtendedBase {
	private float x;
	private float y;

	public FloatRecord(Record record) {
		super(record);
	}

	public final boolean isFlagged() {
		return hasFlag(13);
	}

	public final float getX() {
		return x;
	}

	public final void setX(float value) {
		x = value;
	}

	public final float getY() {
		return y;
	}

	public final void setY(float value) {
		y = value;
	}
}
