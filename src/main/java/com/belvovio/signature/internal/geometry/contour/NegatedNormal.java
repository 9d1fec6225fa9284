/*
 * Maps the direction through the stored matrix and returns that point in left/top and its negation
 * in right/bottom, so both offsets are symmetric about the path point. A zero-length direction
 * skips the matrix and yields all zeros.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.c.a.s.internal.math.AffineMatrix;

public class NegatedNormal extends AbstractPathAlignment {
	private final AffineMatrix transform;

	public NegatedNormal(AffineMatrix transform) {
		this.transform = transform;
	}

	@Override
	public BoundingBox getOffsetAt(float x, float y) {
		BoundingBox box = new BoundingBox();
		float dSquared = x * x + y * y;
		if (dSquared == 0) {
			box.left = 0;
			box.top = 0;
		} else {
			float[] mapped = transform.apply(x, y);
			box.left = mapped[0];
			box.top = mapped[1];
		}
		box.right = -box.left;
		box.bottom = -box.top;
		return box;
	}
}
