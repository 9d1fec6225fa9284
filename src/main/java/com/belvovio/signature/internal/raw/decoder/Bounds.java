package com.belvovio.signature.internal.raw.decoder;

/**
 * Setters keep no ordering, so left may exceed right or top exceed bottom. A width computed as
 * right - left then comes out negative.
 */
public class Bounds {
	private int left;
	private int top;
	private int right;
	private int bottom;

	/**
	 * Returns the value of left property.
	 */
	public int getLeft() {
		return left;
	}

	/**
	 * Sets new value of left property.
	 */
	public void setLeft(int value) {
		left = value;
	}

	/**
	 * Returns the value of top property.
	 */
	public int getTop() {
		return top;
	}

	/**
	 * Sets new value of top property.
	 */
	public void setTop(int value) {
		top = value;
	}

	/**
	 * Returns the value of right property.
	 */
	public int getRight() {
		return right;
	}

	/**
	 * Sets new value of right property.
	 */
	public void setRight(int value) {
		right = value;
	}

	/**
	 * Returns the value of bottom property.
	 */
	public int getBottom() {
		return bottom;
	}

	/**
	 * Sets new value of bottom property.
	 */
	public void setBottom(int value) {
		bottom = value;
	}
}
