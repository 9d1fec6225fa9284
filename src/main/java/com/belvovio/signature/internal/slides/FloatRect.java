/*
 * A rectangle stored as four float edges (left, top, right, bottom) rather than as an origin and a
 * size. NaN marks an edge that is not set: mergeWith fills such edges from another rectangle, and
 * isValid reports whether none remain. Equality and hash use all four edges. copy and both clone
 * forms go through copyTo.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class FloatRect extends CloneableBase {
	public static final FloatRect ZERO = new FloatRect(0, 0, 0, 0);

	public float left;
	public float top;
	public float right;
	public float bottom;

	/**
	 * Builds a new rectangle edge by edge and changes neither input. For example, (NaN, 5, NaN, 9)
	 * merged with (1, 2, 3, 4) gives (1, 5, 3, 9).
	 */
	public final FloatRect mergeWith(FloatRect another) {
		return new FloatRect(
			SingleUtils.isNaN(left) ? another.left : left,
			SingleUtils.isNaN(top) ? another.top : top,
			SingleUtils.isNaN(right) ? another.right : right,
			SingleUtils.isNaN(bottom) ? another.bottom : bottom);
	}

	/**
	 * Every edge is multiplied by factor, so factor 2 turns (1, 2, 3, 4) into (2, 4, 6, 8). NaN
	 * edges stay NaN.
	 */
	public static FloatRect scale(FloatRect rect, float factor) {
		return new FloatRect(
			rect.left * factor,
			rect.top * factor,
			rect.right * factor,
			rect.bottom * factor);
	}

	/**
	 * The edges are passed in field order: left, top, right, bottom.
	 */
	public final Vector4 toRectF() {
		return new Vector4(left, top, right, bottom);
	}

	public FloatRect() {
	}

	/**
	 * left and top come from the first point, right and bottom from the second. No ordering
	 * between them is enforced.
	 */
	public FloatRect(PointF4 topLeft, PointF4 bottomRight) {
		this.left = topLeft.coordX;
		this.top = topLeft.coordY;
		this.right = bottomRight.coordX;
		this.bottom = bottomRight.coordY;
	}

	public FloatRect(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final boolean isValid() {
		// The non-short-circuit | evaluates all four checks, and the result is false if any edge
		// is NaN.
		return !(SingleUtils.isNaN(left) |
			SingleUtils.isNaN(top) |
			SingleUtils.isNaN(right) |
			SingleUtils.isNaN(bottom));
	}

	@Override
	public String toString() {
		return StringHelper.format("{0} {1} {2} {3}",
			new Object[]{left, top, right, bottom});
	}

	/**
	 * Overwrites all four edges of obj in place.
	 */
	public void copyTo(FloatRect obj) {
		obj.left = left;
		obj.top = top;
		obj.right = right;
		obj.bottom = bottom;
	}

	public FloatRect copy() {
		FloatRect res = new FloatRect();
		copyTo(res);
		return res;
	}

	@Override
	public Object clone() {
		return copy();
	}

	private boolean equalsFields(FloatRect another) {
		// Edges are compared with ==, so two distinct rectangles that both have a NaN edge are
		// never equal, even when one was copied from the other.
		return
			another.left == left &&
				another.top == top &&
				another.right == right &&
				another.bottom == bottom;
	}

	@Override
	public int hashCode() {
		return HashCodes.combine(left, top, right, bottom);
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectUtils.referenceEquals(null, obj))
			return false;
		if (ObjectUtils.referenceEquals(this, obj))
			return true;
		if (!(obj instanceof FloatRect))
			return false;
		return equalsFields((FloatRect) obj);
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object obj) {
		copyTo((FloatRect) obj);
	}
}
