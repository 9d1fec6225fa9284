/*
 * Drawing element for a raster image: it keeps a position, a rectangle whose width and height give
 * the image size, and the raw image bytes. Visitors reach it through accept, which dispatches to
 * visitImage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.appearance3.AnnotationVisitor;

public class ImageShape extends Element2 {

	// location
	private Point2 position;
	// size
	private Rectangle2 bounds;
	/**
	 * Stored as passed in; the getter returns this same array.
	 */
	private byte[] imageData;
	
	public ImageShape(Point2 position, Rectangle2 bounds, byte[] imageData) {
		this.position = position;
		this.bounds = bounds;
		this.imageData = imageData;
	}

	public Point2 getPosition() {
		return position;
	}

	public void setPosition(Point2 position) {
		this.position = position;
	}

	public Rectangle2 getBounds() {
		return bounds;
	}
	
	/**
	 * Combines position with the width and height of bounds and does not use the x and y of
	 * bounds; position (5,7) with a 20 by 10 bounds gives a 20 by 10 rectangle at (5,7).
	 */
	public Rectangle2 getBoundingRect() {
		return new Rectangle2(position.x, position.y, bounds.getWidth(), bounds.getHeight());
	}

	public byte[] getImageData() {
		return imageData;
	}

	@Override
	public void accept(AnnotationVisitor visitor) {
		visitor.visitImage(this);
	}

	/**
	 * Returns this same instance, so position and bounds are as they were.
	 */
	@Override
	public Element2 transform(ReflectedType matrix) {
		return this;
	}
}
