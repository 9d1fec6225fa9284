/*
 * Holds two PointF4 values, min and max, as a clonable value with value equality. The (min, size)
 * constructor and combine store the second point in max, and getSize returns min plus max.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.hashing.HashHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

class PointPair extends com.belvovio.signature.internal.util2.CloneableBase {
	public com.belvovio.signature.internal.slides.PointF4 min = new com.belvovio.signature.internal.slides.PointF4();
	public com.belvovio.signature.internal.slides.PointF4 max = new com.belvovio.signature.internal.slides.PointF4();

	public PointPair() {
	}

	public PointPair(com.belvovio.signature.internal.slides.PointF4 min, com.belvovio.signature.internal.slides.PointF4 size) {
		min.copyTo(this.min);
		size.copyTo(this.max);
	}

	/**
	 * Unlike the (min, size) constructor, this one replaces both fields with new points built from
	 * the coordinates.
	 */
	public PointPair(float x1, float y1, float x2, float y2) {
		this.min = new PointF4(x1, y1);
		this.max = new PointF4(x2, y2);
	}

	public final com.belvovio.signature.internal.slides.PointF4 getSize() {
		return PointF4.add(min, max);
	}

	public static boolean equal(com.belvovio.signature.internal.slides.PointPair a, com.belvovio.signature.internal.slides.PointPair b) {
		return PointF4.opEquality(a.min, b.min) && PointF4.opEquality(a.max, b.max);
	}

	public static boolean notEqual(com.belvovio.signature.internal.slides.PointPair a, com.belvovio.signature.internal.slides.PointPair b) {
		return !equal(a, b);
	}

	public static com.belvovio.signature.internal.slides.PointPair combine(com.belvovio.signature.internal.slides.PointPair pair1, com.belvovio.signature.internal.slides.PointPair pair2) {
		// The new min is PointF4.max of the two min points, and the end point is PointF4.min of
		// the two sums min plus max. The end point minus the new min is then passed as the size,
		// which the constructor stores in max.
		PointF4 min = PointF4.max(pair1.min.duplicate(), pair2.min.duplicate()).duplicate();
		PointF4 max = PointF4.min(PointF4.add(pair1.min, pair1.max).duplicate(), PointF4.add(pair2.min, pair2.max).duplicate()).duplicate();
		return new PointPair(min.duplicate(), PointF4.subtract(max, min).duplicate());
	}

	public void copyTo(com.belvovio.signature.internal.slides.PointPair target) {
		min.copyTo(target.min);
		max.copyTo(target.max);
	}

	public com.belvovio.signature.internal.slides.PointPair copy() {
		PointPair clone = new PointPair();
		copyTo(clone);
		return clone;
	}

	@Override
	public Object clone() {
		return copy();
	}

	private boolean equalsTo(com.belvovio.signature.internal.slides.PointPair p) {
		return ObjectUtils.safeEquals(p.min, min)
				&& ObjectUtils.safeEquals(p.max, max);
	}

	@Override
	public int hashCode() {
		return HashHelper.combine(min, max);
	}

	@Override
	public boolean equals(Object obj) {
		// Null and identity are settled before the type test. Equality then compares min and max
		// with safeEquals, in step with hashCode, which combines the same two fields.
		if (ObjectUtils.referenceEquals(null, obj)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}

		if (!(obj instanceof com.belvovio.signature.internal.slides.PointPair)) return false;
		return equalsTo((com.belvovio.signature.internal.slides.PointPair) obj);
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object target) {
		copyTo((com.belvovio.signature.internal.slides.PointPair) target);
	}
}
