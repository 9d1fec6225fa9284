/*
 * Stroke that outlines every shape as a fresh, empty path, so drawing with it paints nothing.
 */
package com.belvovio.signature.internal.c.a.b.internal.bmp;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

final class EmptyStroke implements Stroke
{
	public Shape createStrokedShape(Shape p)
	{
		return new GeneralPath(GeneralPath.WIND_NON_ZERO);
	}
}
