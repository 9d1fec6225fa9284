/*
 * A stroke that turns any shape into an empty non-zero path, so stroking with it draws nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

final class EmptyStroke implements Stroke
{
	@Override
	public Shape createStrokedShape(Shape p)
	{
		return new GeneralPath(GeneralPath.WIND_NON_ZERO);
	}
}
