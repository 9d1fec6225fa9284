/*
 * Chooses a rectangle-growth strategy from a two-letter code and provides mirroring helpers for
 * subclasses. fromCode maps the code's index in the keyword table to one of four subclasses, each
 * implementing grow, and throws for any other index. growHorizontal and growVertical keep the size
 * and one coordinate of the first rectangle and mirror the other coordinate inside the second
 * rectangle.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.RectF;

abstract class GrowDirection {
	public abstract RectF grow(RectF marginRect, RectF fullRect);

	private static final KeywordTable directionMap = new KeywordTable("tL", "tR", "bL", "bR");

	public static GrowDirection fromCode(String idmCode) {
		switch (directionMap.indexOf(idmCode)) {
		case 0:
			return new IdentityTransform();
		case 1:
			return new StyleMerger();
		case 2:
			return new BottomLeftGrowth();
		case 3:
			return new ChartRectLayout();
		}
		throw new IllegalStateException("Unexpected grow direction parameter.");
	}

	protected static RectF growHorizontal(RectF r1, RectF r2) {
		float newX = reflect(r1.getX(), r1.getWidth(), r2.getX(), r2.getWidth());
		return new RectF(FloatBits.pack(newX, r1.getY()), r1.getSize());
	}

	protected static RectF growVertical(RectF r1, RectF r2) {
		float newY = reflect(r1.getY(), r1.getHeight(), r2.getY(), r2.getHeight());
		return new RectF(FloatBits.pack(r1.getX(), newY), r1.getSize());
	}

	// Mirrors the span [value, value + size] within [origin, origin + length]
	private static float reflect(float value, float size, float origin, float length) {
		return origin + length - (value - origin) - size;
	}

}
