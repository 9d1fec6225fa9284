/*
 * Mutable spacing value for four sides, with copying and value equality. copyTo writes all four
 * sides into an existing instance, which is how elements keep their own margin objects, and copy,
 * Clone and CloneTo are all built on it.
 */
package com.belvovio.signature.internal.core.port.imaging.internal.elements;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class Margin2 extends CloneableBase {

	private float left;
	private float top;
	private float right;
	private float bottom;

	public Margin2() {
	}

	public Margin2(float left, float top, float right, float bottom) {
		super();
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public static Margin2 empty() {
		return new Margin2(0, 0, 0, 0);
	}

	public final float getLeft() {
		return left;
	}

	public final void setLeft(float left) {
		this.left = left;
	}

	public final float getTop() {
		return top;
	}

	public final void setTop(float top) {
		this.top = top;
	}

	public final float getRight() {
		return right;
	}

	public final void setRight(float right) {
		this.right = right;
	}

	public final float getBottom() {
		return bottom;
	}

	public final void setBottom(float bottom) {
		this.bottom = bottom;
	}

	public void copyTo(Margin2 target) {
		target.left = left;
		target.top = top;
		target.right = right;
		target.bottom = bottom;
	}

	public Margin2 copy() {
		Margin2 result = new Margin2();
		copyTo(result);
		return result;
	}

	/**
	 * Compares with float ==, so a side holding NaN never counts as equal, while 0.0 and -0.0 do.
	 */
	private boolean sameValues(Margin2 margin) {
		return margin.left == this.left &&
				margin.top == this.top &&
				margin.right == this.right &&
				margin.bottom == this.bottom;
	}

	@Override
	public boolean equals(Object value) {
		if (this == value) {
			return true;
		}
		if (!(value instanceof Margin2)) {
			return false;
		}
		return sameValues((Margin2) value);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * value1 must not be null; a null value2 gives false through the instanceof check in equals.
	 */
	public static boolean areEqual(Margin2 value1, Margin2 value2) {
		// Equals is overriden
		return value1.equals(value2);
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object target) {
		// Throws ClassCastException when target is not a Margin2.
		copyTo((Margin2) target);
	}
}
