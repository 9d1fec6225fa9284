/*
 * Reads a packed pair of floats into a shape outline. Negative values are clamped to zero for the
 * size, and a flag records that a negative was seen. The low float serves both as y and as width,
 * and the high float as height. The scaled getters multiply by scale, which stays 0 until setScale
 * is called, so all scaled values and the packed size are 0 before that.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.SizeBitConverter;

final class ShapeOutline {
	private LayoutItem owner;
	private long packedOffset;
	private boolean negative;
	private boolean special;
	private float yValue;
	private float widthValue;
	private float heightValue;
	private float scale;

	public ShapeOutline(LayoutItem shape, long packed) {
		this.owner = shape;
		this.setPackedOffset(0);
		this.yValue = Float.intBitsToFloat((int) packed);
		this.heightValue = SizeBitConverter.getHighFloat(packed) >= 0 ? SizeBitConverter.getHighFloat(packed) : 0;
		this.widthValue = Float.intBitsToFloat((int) packed) >= 0 ? Float.intBitsToFloat((int) packed) : 0;
		// For example, the pair (-3, 5) gives y -3, width 0, height 5 and negative true, so
		// isDrawable returns false.
		this.negative = Float.intBitsToFloat((int) packed) < 0 || SizeBitConverter.getHighFloat(packed) < 0;
		// Descriptor type 5 marks the outline special, which makes isDrawable return false
		// whatever the y value.
		this.special = shape.getDescriptor().getType() == 5;
	}

	public final void setScale(float value) {
		this.scale = value;
	}

	public final LayoutItem getShape() {
		return owner;
	}

	public final long getPackedOffset() {
		return packedOffset;
	}

	public final void setPackedOffset(long value) {
		packedOffset = value;
	}

	public final float getScaledWidth() {
		return this.widthValue * this.scale;
	}

	public final float getScaledHeight() {
		return this.heightValue * this.scale;
	}

	public final long getPackedSize() {
		return SizeBitConverter.pack(getScaledWidth(), getScaledHeight());
	}

	public final float getScaledY() {
		return this.yValue * this.scale;
	}

	public final boolean isNegative() {
		return this.negative;
	}

	public final boolean isSpecial() {
		return this.special;
	}

	public final boolean isDrawable() {
		return !this.special && this.yValue >= 0;
	}
}
