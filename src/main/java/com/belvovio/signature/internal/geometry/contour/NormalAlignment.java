/*
 * Offsets a path symmetrically by scale along its unit normal (dy, −dx)/r, with the lower edge the
 * negated upper.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;

public class NormalAlignment extends AbstractPathAlignment {
	private final float scale;

	public NormalAlignment(float scale) {
		this.scale = scale;
	}

	@Override
	public BoundingBox getOffsetAt(float dx, float dy) {
		BoundingBox offset = new BoundingBox();

		float rsq = dx * dx + dy * dy;
		// For example, dx=0, dy=2, scale 1.5 gives left 1.5 and right −1.5; a zero direction
		// collapses both edges onto the path.
		if (rsq == 0) {
			offset.left = offset.top = 0;
		} else {
			float r = (float) Math.sqrt(rsq);
			offset.left = dy * scale / r;
			offset.top = -dx * scale / r;
		}
		offset.right = -offset.left;
		offset.bottom = -offset.top;
		return offset;
	}
}
