/*
 * Base for positioned layout items that render by handing a list of drawing primitives to a page.
 * Each element owns its position, size and margin objects: setters copy incoming values into them,
 * while getters return the owned objects themselves, so editing a returned point or margin changes
 * the element. draw moves the element to the given offset first and only then asks the subclass
 * for its operations, so subclasses build primitives from the new position.
 */
package com.belvovio.signature.internal.core.port.imaging.internal.elements;

import com.belvovio.signature.internal.core.port.imaging.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.core.port.imaging.internal.text2.Primitive;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;

public abstract class Element2 implements LayoutItem {

	private FloatPoint position = FloatPoint.Empty.copy();
	private SizeF2 size = SizeF2.Empty.copy();
	private Margin2 margin = new Margin2();

	public FloatPoint getPosition() {
		return position;
	}

	public void setPosition(FloatPoint value) {
		value.copyTo(this.position);
	}

	public SizeF2 getSize() {
		return size;
	}

	public void setLocation(FloatPoint location) {
		location.copyTo(position);
	}

	public void setPosition(float left, float top) {
		setLocation(new FloatPoint(left, top));
	}

	public void offsetY(float y) {
		// Example: at (10, 20), offsetY(5) moves the element to (10, 25); offsetX works the same
		// way on x.
		setPosition(getPosition().getX(), getPosition().getY() + y);
	}

	public void offsetX(float x) {
		setPosition(getPosition().getX() + x, getPosition().getY());
	}

	public abstract Primitive[] getOperations();

	public void draw(Page2 page, FloatPoint offset) {
		setLocation(offset.copy());
		page.accept(getOperations());
	}

	public void draw(Page2 page, float x, float y) {
		draw(page, new FloatPoint(x, y));
	}

	public void setMargin(Margin2 value) {
		value.copyTo(this.margin);
	}

	public Margin2 getMargin() {
		return margin;
	}

	/**
	 * Example: position (0, 0), size 100x50 and margin left 1, top 2, right 3, bottom 4 give x 2,
	 * y 1, width 95 and height 45.
	 */
	public RectangleF2 getBounds() {
		return new RectangleF2(getPosition().getX() + margin.getTop(),
				getPosition().getY() + margin.getLeft(),
				getSize().getWidth() - margin.getTop() - margin.getRight(),
				getSize().getHeight() - margin.getLeft() - margin.getBottom());
	}
}
