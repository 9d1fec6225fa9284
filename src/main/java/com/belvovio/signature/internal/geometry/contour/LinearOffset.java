/*
 * Offsets a point across a band of the stroke. The perpendicular of the direction, scaled to
 * width, is the band's one edge, its negation is the other edge, and startOffset and endOffset are
 * fractions between the two. getOffsetOpposite measures the same fractions from the other edge by
 * using 1 - start and 1 - end.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;

public class LinearOffset extends AbstractPathAlignment {
	private final float width;
	protected float startOffset;
	protected float endOffset;

	public LinearOffset(float width, float start, float end) {
		this.width = width;
		startOffset = start;
		endOffset = end;
	}

	@Override
	public BoundingBox getOffsetAt(float x, float y) {
		BoundingBox box = this.computeNormalBetween(x, y, startOffset,
				endOffset);
		return box;
	}

	@Override
	public BoundingBox getOffsetOpposite(float x, float y) {
		BoundingBox box = this.computeNormalBetween(x, y, 1 - startOffset,
				1 - endOffset);
		return box;
	}

	/**
	 * The perpendicular (y, -x) / |v| is multiplied by width, and each fraction interpolates from
	 * it to its negation: 0 gives the first edge, 1 the other, 0.5 the centre line. For x = 1, y =
	 * 0, width 2 and d1 = 0.25, r = (0, -2), so left/top = (0, -1). A zero direction leaves the
	 * box as constructed.
	 */
	protected BoundingBox computeNormalBetween(float x, float y, float d1,
			float d2) {
		BoundingBox box = new BoundingBox();
		float dSquared = x * x + y * y;
		if (dSquared != 0) {
			float mag = (float) Math.sqrt(dSquared);
			float rX = y * width / mag;
			float rY = -(x * width) / mag;
			float oppositeRX = -rX;
			float oppositeRY = -rY;
			box.left = rX + (oppositeRX - rX) * d1;
			box.top = rY + (oppositeRY - rY) * d1;
			box.right = rX + (oppositeRX - rX) * d2;
			box.bottom = rY + (oppositeRY - rY) * d2;
		}
		return box;
	}
}
