/*
 * Gives a single-sided offset for scale-only transforms. left/top stays at the origin, and
 * right/bottom is the direction's perpendicular scaled per axis, with the side set by
 * fromOutsideToInside; the factory fills that flag from the path's parallel-ends test.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;

public class ScaledSlope extends AbstractPathAlignment {
	private final float coefficient;
	private final boolean fromOutsideToInside;
	private final float xScale;
	private final float yScale;

	public ScaledSlope(float width, boolean insideToOutside, float xScale,
			float yScale) {
		coefficient = width;
		fromOutsideToInside = insideToOutside;
		this.xScale = xScale;
		this.yScale = yScale;
	}

	@Override
	public boolean isMirrored() {
		return true;
	}

	@Override
	public BoundingBox getOffsetAt(float x, float y) {
		BoundingBox box = new BoundingBox();
		float dSquared = x * x + y * y;
		if (dSquared == 0) {
			box.left = 0;
			box.top = 0;
			box.right = 0;
			box.bottom = 0;
		} else {
			float mag = (float) Math.sqrt(dSquared);
			box.left = 0;
			box.top = 0;
			// The perpendicular (y, -x) / |v| is scaled by 2 * coefficient and by each axis scale.
			// For x = 1, y = 0, coefficient 2, xScale 1 and yScale 3, this gives (0, -12), which
			// becomes (0, 12) when fromOutsideToInside is false.
			box.right = 2 * y * coefficient * xScale / mag;
			box.bottom = -(2 * x * coefficient * yScale) / mag;
			if (!fromOutsideToInside) {
				box.right = -box.right;
				box.bottom = -box.bottom;
			}
		}
		return box;
	}
}
