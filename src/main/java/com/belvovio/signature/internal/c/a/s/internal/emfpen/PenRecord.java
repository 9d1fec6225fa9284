/*
 * Holds a pen's style, width, color and reserved value, and gives them value equality through
 * equals and hashCode, which read the same four fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Represents pen.
 */
public class PenRecord extends EmfBrush {
	private int penStyle;
	public final int getPenStyle() {
		return penStyle;
	}
	public final void setPenStyle(int value) {
		penStyle = value;
	}

	private long width;
	public final long getWidth() {
		return width;
	}
	public final void setWidth(long value) {
		width = value;
	}

	private long color;
	public final long getColor() {
		return color;
	}
	public final void setColor(long value) {
		color = value;
	}

	private long reserved;
	public final long getReserved() {
		return reserved;
	}
	public final void setReserved(long value) {
		reserved = value;
	}

	protected final boolean equalsPen(PenRecord other) {
		return penStyle == other.penStyle && width == other.width && color == other.color
				&& reserved == other.reserved;
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectUtils.referenceEquals(null, obj))
			return false;

		if (ObjectUtils.referenceEquals(this, obj))
			return true;

		// Objects reporting different types through ObjectUtils.getType are unequal before any
		// field is compared.
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
			return false;

		return equalsPen((PenRecord) obj);
	}

	@Override
	public int hashCode() {
		// The style enters as it is. Each long field is cast to int, keeping its low 32 bits,
		// before the multiply-by-397 and XOR step.
		int hashCode = penStyle;
		hashCode = (hashCode * 397) ^ (int) width;
		hashCode = (hashCode * 397) ^ (int) color;
		hashCode = (hashCode * 397) ^ (int) reserved;
		return hashCode;
	}
}
