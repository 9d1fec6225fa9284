package com.belvovio.signature.internal.external.libs.imaging.internal.shapes;

import java.awt.Shape;

/**
 * Holds three shapes; each field stays null until it is assigned.
 */
public class ShapeGroup
{
	/// Contour of the shape
	public Shape outline;

	/// Shape filled with color
	public Shape fill;

	/// Clipping area
	public Shape clip;
}
