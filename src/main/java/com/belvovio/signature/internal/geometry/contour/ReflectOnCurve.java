/*
 * Produces a single-sided offset for strokes whose transform has shear. The direction is mapped
 * through the matrix and negated, then flipped if needed so that it lies left of the direction
 * when secondStrand is false and right of it when true. The factory passes the path's
 * parallel-ends result as secondStrand, and isMirrored reports true.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.math.AffineMatrix;
import com.belvovio.signature.internal.c.a.s.internal.math.LineSegment2;

public class ReflectOnCurve extends AbstractPathAlignment {
	private final boolean secondStrand;
	private final AffineMatrix transform;

	public ReflectOnCurve(boolean secondStrand, AffineMatrix transform) {
		this.secondStrand = secondStrand;
		this.transform = transform;
	}

	@Override
	public boolean isMirrored() {
		return true;
	}

	@Override
	public BoundingBox getOffsetAt(float x, float y) {
		BoundingBox box = new BoundingBox();
		float dSquared = x * x + y * y;
		box.left = 0;
		box.top = 0;
		if (dSquared == 0) {
			box.right = 0;
			box.bottom = 0;
		} else {
			float[] mapped = transform.apply(x, y);
			float apX = -mapped[0];
			float apY = -mapped[1];
			LineSegment2.Side side = LineSegment2.sideOf(new PointF2(0f, 0f),
					new PointF2(x, y), new PointF2(apX, apY));
			// flip the offset so it lies on the side chosen for this strand
			if (!secondStrand) {
				if (side != LineSegment2.Side.LEFT) {
					apX = -apX;
					apY = -apY;
				}
			} else if (side != LineSegment2.Side.RIGHT) {
				apX = -apX;
				apY = -apY;
			}
			// left/top stays at the origin, so the band runs from the path out to twice the mapped
			// offset on the chosen side; an offset of (0, 1) gives right/bottom (0, 2).
			box.right = 2 * apX;
			box.bottom = 2 * apY;
		}
		return box;
	}
}
