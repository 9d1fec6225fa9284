/*
 * Holds the four edge coordinates of a rectangle as doubles with plain getters and setters.
 * Nothing checks their order, and a new instance starts with all four at zero.
 */
package com.belvovio.signature.internal.layout5;

final class RectBounds {
	private double left;
	private double top;
	private double right;
	private double bottom;

	final double getLeft() {
		return this.left;
	}

	final void setLeft(double left) {
		this.left = left;
	}

	final double getTop() {
		return this.top;
	}

	final void setTop(double top) {
		this.top = top;
	}

	final double getRight() {
		return this.right;
	}

	final void setRight(double right) {
		this.right = right;
	}

	final double getBottom() {
		return this.bottom;
	}

	final void setBottom(double bottom) {
		this.bottom = bottom;
	}
}
