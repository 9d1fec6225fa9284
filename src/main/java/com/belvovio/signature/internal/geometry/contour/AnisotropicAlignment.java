/*
 * Offsets a path along its unit normal with a different scale per axis. The x part is multiplied
 * by firstScale·secondScale and the y part by firstScale·thirdScale, and the lower edge is the
 * exact negation of the upper.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;

public class AnisotropicAlignment extends AbstractPathAlignment {
	private final float firstScale;
	private final float secondScale;
	private final float thirdScale;

	public AnisotropicAlignment(float firstScale, float secondScale, float thirdScale) {
		this.firstScale = firstScale;
		this.secondScale = secondScale;
		this.thirdScale = thirdScale;
	}

	@Override
	public BoundingBox getOffsetAt(float dx, float dy) {
		BoundingBox offset = new BoundingBox();

		float rsq = dx * dx + dy * dy;
		// A zero direction has no normal, so both edges fall onto the path. For example, dx=1,
		// dy=0 gives left 0 and top −firstScale·thirdScale.
		if (rsq == 0) {
			offset.left = offset.top = 0;
		} else {
			float r = (float) Math.sqrt(rsq);
			offset.left = dy * firstScale * secondScale / r;
			offset.top = -dx * firstScale * thirdScale / r;
		}
		offset.right = -offset.left;
		offset.bottom = -offset.top;
		return offset;
	}
}
