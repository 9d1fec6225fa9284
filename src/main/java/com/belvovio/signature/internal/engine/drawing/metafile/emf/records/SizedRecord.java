/*
 * Record with ByteSink bounds and a float width and height, whose offset and length are tied to
 * the wide flag. Both getters ignore any stored value and report 28 when isWide is true, otherwise
 * 36. Both setters accept only that matching number and throw otherwise, so the flags must be
 * settled before either setter is called.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.common.drawing.core.graphics.exceptions.system.ArgumentException;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

public class SizedRecord extends BaseRecord {
	private ByteSink bounds = new ByteSink();
	private float width;
	private float height;

	public SizedRecord(Record record) {
		super(record);
	}

	@Override
	public int getOffset() {
		// Computed from the flag on every call; for example, a record with isWide false reports
		// 36.
		return isWide() ? 28 : 36;
	}

	@Override
	public void setOffset(int value) {
		// The accepted value is forwarded to the base setLength; with isWide true, 28 passes while
		// 36 or any other value throws ArgumentException.
		if (isWide() && value == 28)
			super.setLength(value);
		else if (!isWide() && value == 36)
			super.setLength(value);
		else {
			throw new ArgumentException("Invalid value");
		}
	}

	/**
	 * The offset and length rules both depend on this answer from hasFlag with 14.
	 */
	public final boolean isWide() {
		return hasFlag(14);
	}

	@Override
	public int getLength() {
		return isWide() ? 28 : 36;
	}

	@Override
	public void setLength(int value) {
		// The same rule as setOffset applies: only the width-matched value, 28 or 36, reaches the
		// base class.
		if (isWide() && value == 28)
			super.setLength(value);
		else if (!isWide() && value == 36)
			super.setLength(value);
		else {
			throw new ArgumentException("Invalid value");
		}
	}

	public final float getWidth() {
		return width;
	}

	public final void setWidth(float value) {
		width = value;
	}

	public final float getHeight() {
		return height;
	}

	public final void setHeight(float value) {
		height = value;
	}

	public final ByteSink getBounds() {
		return bounds;
	}

	/**
	 * Copies the argument into the existing bounds instance, while getBounds returns that live
	 * instance.
	 */
	public final void setBounds(ByteSink value) {
		value.copyTo(bounds);
	}
}
