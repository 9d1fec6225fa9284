/*
 * Takes the offsets LinearOffset produces and stretches them per axis. X components are multiplied
 * by scaleX and y components by scaleY, for both the forward and the opposite direction.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;

public class ScaledAlignment extends LinearOffset {

	private final float scaleX;
	private final float scaleY;

	public ScaledAlignment(float left, float top, float right, float scaleX, float scaleY) {
		super(left, top, right);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public BoundingBox getOffsetAt(float dx, float dy) {
		BoundingBox offset = super.getOffsetAt(dx, dy);
		applyScale(offset);
		return offset;
	}

	@Override
	public BoundingBox getOffsetOpposite(float dx, float dy) {
		BoundingBox offset = super.getOffsetOpposite(dx, dy);
		applyScale(offset);
		return offset;
	}

	/**
	 * Scales the box in place, so callers receive the same object that the superclass returned.
	 */
	private void applyScale(BoundingBox offset) {
		offset.left *= scaleX;
		offset.top *= scaleY;
		offset.right *= scaleX;
		offset.bottom *= scaleY;
	}
}
