/*
 * Mutable axis-aligned rectangle given as floats by its x and y corner plus width and height. The
 * static offset and union helpers convert to RectangleF, let it do the geometry, and turn the
 * result into a new Rectangle2, reading their arguments only through getters. toString reports
 * only the size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.geometry.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;

public class Rectangle2 {
	private float x;
	private float y;
	private float height;
	private float width;
	
	/**
	 * Argument order is x, y, width, height, even though height is set before width.
	 */
	public Rectangle2(float x, float y, float width, float height) {
		setX(x);
		setY(y);
		setHeight(height);
		setWidth(width);
	}

	public Rectangle2() {
		this(0, 0, 0, 0);
	}

	/**
	 * Places a rectangle of the given size at the origin.
	 */
	public Rectangle2(float width, float height) {
		this(0, 0, width, height);
	}

	public Rectangle2(SizeF2 size) {
		this(size.getWidth(), size.getHeight());
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	/**
	 * Copies the input's values into a RectangleF, writes the offset result back into that copy
	 * and builds a new Rectangle2 from it, so the argument itself is only read.
	 */
	public static Rectangle2 offset(Rectangle2 rectangle, float xOffset, float yOffset) {
		RectangleF offsetRectangle = new RectangleF(
				rectangle.getX(),
				rectangle.getY(),
				rectangle.getWidth(),
				rectangle.getHeight());

		RectangleF.offset(offsetRectangle.copy(), xOffset, yOffset).copyTo(offsetRectangle);

		return new Rectangle2(offsetRectangle.getX(),
				offsetRectangle.getY(),
				offsetRectangle.getWidth(),
				offsetRectangle.getHeight());
	}
	
	/**
	 * Builds RectangleF versions of both inputs, takes their union and returns it as a new
	 * Rectangle2; r1 and r2 are only read.
	 */
	public static Rectangle2 union(Rectangle2 r1, Rectangle2 r2) {
		RectangleF rect1 = new RectangleF (
				r1.getX(),
				r1.getY(),
				r1.getWidth(),
				r1.getHeight());
		
		RectangleF rect2 = new RectangleF (
				r2.getX(),
				r2.getY(),
				r2.getWidth(),
				r2.getHeight());
		
		RectangleF.union(rect1.copy(), rect2.copy()).copyTo(rect1);
		
		Rectangle2 rectangle = new Rectangle2(rect1.getX(),
				rect1.getY(),
				rect1.getWidth(),
				rect1.getHeight());
		
		return rectangle;
	}

    /**
     * Position is left out; only height and then width are printed.
     */
    @Override
    public String toString(){
        final StringBuilder sb = new StringBuilder();
        sb.append("height="+height+", ");
        sb.append("width="+width);
        return sb.toString();
    }
}
