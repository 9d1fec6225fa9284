package com.belvovio.signature.internal.layout5;

/**
 * Mutable holder for edges, size, gutter and spacing. Setters store values as given, with no range
 * checks, and width and height are not derived from the edges.
 */
final class LayoutMetrics {
	private float left;
	final float getLeft() {
		return left;
	}
	final void setLeft(float value) {
		left = value;
	}

	private float right;
	final float getRight() {
		return right;
	}
	final void setRight(float value) {
		right = value;
	}

	private float top;
	final float getTop() {
		return top;
	}
	final void setTop(float value) {
		top = value;
	}

	private float bottom;
	final float getBottom() {
		return bottom;
	}
	final void setBottom(float value) {
		bottom = value;
	}

	private float width;
	final float getWidth() {
		return width;
	}
	final void setWidth(float value) {
		width = value;
	}

	private float height;
	final float getHeight() {
		return height;
	}
	final void setHeight(float value) {
		height = value;
	}

	private float gutter;
	final float getGutter() {
		return gutter;
	}
	final void setGutter(float value) {
		gutter = value;
	}

	private float spacing;
	final float getSpacing() {
		return spacing;
	}
	final void setSpacing(float value) {
		spacing = value;
	}

	/**
	 * Starts false until setEnabled is called.
	 */
	private boolean enabled;
	/** 
	 Returns <code>true</code> if this object is enabled.

	@return <code>true</code> if this object is enabled; otherwise, <code>false</code>.
	*/
	public final boolean isEnabled() {
		return enabled;
	}
	public final void setEnabled(boolean value) {
		enabled = value;
	}

	private boolean visible;
	/** 
	 Returns <code>true</code> if this object is visible.

	@return <code>true</code> if this object is visible; otherwise, <code>false</code>.
	*/
	public final boolean isVisible() {
		return visible;
	}
	public final void setVisible(boolean value) {
		visible = value;
	}
}
