package com.belvovio.signature.internal.paint;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * Represents an empty stroke.
 */
final class EmptyStroke implements Stroke {
	/**
	 * Generates an empty shape.
	 * 
	 * @param shape
	 *            The source shape.
	 * 
	 * @return An empty shape.
	 */
	@Override
	public Shape createStrokedShape(Shape shape) {
		return new GeneralPath(1);
	}
}
