/*
 * Base for curve tags: subclasses supply evaluate and isIdentity, while invert uses bisection to
 * find the input in [0,1] whose evaluated output is nearest a given value.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.arrayutil.MathUtil;

abstract class CurveBase extends IccTag {
	protected float[] points;

	// #region Constructors

	public CurveBase() {
		this.points = null;
	}

	// #endregion

	// #region Methods

	public void prepare() {
	}

	public abstract float evaluate(float value);

	public float invert(float value) {
		return bisect(value, 0, evaluate(0), 1, evaluate(1));
	}

	/**
	 * Relies on evaluate rising over [start,end]. A value at or beyond an end value returns that
	 * end; otherwise the interval halves until it is at most 0.00001 wide and the nearer endpoint
	 * wins, so for x*x and 0.25 it settles near 0.5.
	 */
	private float bisect(float value, float start, float startValue, float end,
			float endValue) {
		float midValue;
		float mid;

		if (value <= startValue) {
			return start;
		} else if (value >= endValue) {
			return end;
		} else if (end - start <= 0.00001) {
			if (MathUtil.abs(value - startValue) < MathUtil
					.abs(endValue - value))
				return start;
			else
				return end;
		}

		mid = (start + end) / 2;
		midValue = evaluate(mid);

		if (value <= midValue)
			return bisect(value, start, startValue, mid, midValue);
		else
			return bisect(value, mid, midValue, end, endValue);
	}

	public abstract boolean isIdentity();

	// #endregion

	// #region Properties

	public float[] getPoints() {
		return points;
	}

	public void setPoints(float[] value) {
		points = value;
	}

	// #endregion
}
