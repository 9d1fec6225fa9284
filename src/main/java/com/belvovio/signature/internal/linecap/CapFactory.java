/*
 * Maps a numeric cap code to a LineCap, passing the geometry through unchanged. For the open
 * arrow, round and half-arrow caps, the line flag sets their direction. For codes 0x11 to 0x14, it
 * picks between a start-side class and its end-side counterpart.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.imaging.render.engine.graphics.style.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

/**
 * <p>Factory for creating line caps</p>
 */

public class CapFactory
{
	public static LineCap create(float size, boolean line, int capType, int lineJoin, StrokeStyle newLineStyle, PointF2 secondPoint, PointF2 endPoint, PointF2 topPoint,
			PointF2 centerPoint, PointF2 pointB, PointF2 pointC)
	{
		switch(capType)
		{
			// Four different codes all produce a cap that draws nothing.
			case 0x00:
			case 0x10:
			case 0xf0:
			case 0xff:
				return new NoCap();
			case 0x01:
				return new OpenArrowCap(line, size, newLineStyle, secondPoint, endPoint, topPoint, centerPoint);
			case 0x02:
				// Only this cap receives pointB, pointC and lineJoin, and lineJoin becomes its
				// step count.
				return new RoundCap(line, size, newLineStyle, secondPoint, endPoint, topPoint, centerPoint, pointB, pointC, lineJoin);
			case 0x03:
				return new HalfArrowCap(line, size, newLineStyle, secondPoint, endPoint, topPoint, centerPoint);
			case 0x11:
				return line ? new SquareCap(size, newLineStyle, secondPoint, endPoint, topPoint, centerPoint)
						: new MirroredSquareCap(size, newLineStyle, secondPoint, endPoint, topPoint, centerPoint);
			case 0x12:
				return line ? new ArrowCap(size, newLineStyle, secondPoint, endPoint, topPoint, centerPoint)
						: new MirroredArrowCap(size, newLineStyle, secondPoint, endPoint, topPoint, centerPoint);

			case 0x13:
				return line ? new BarCap(size, newLineStyle, secondPoint, endPoint, topPoint, centerPoint)
						: new MirroredBarCap(size, newLineStyle, secondPoint, endPoint, topPoint, centerPoint);
			case 0x14:
				// For 0x14, the false branch gives LineShape rather than a mirrored double arrow.
				return line ? new DoubleArrowCap(size, newLineStyle, secondPoint, endPoint, topPoint, centerPoint)
						: new LineShape(size, newLineStyle, secondPoint, endPoint, topPoint, centerPoint);
			// Any other code, such as 0x04 or 0x15, is rejected, and the message includes the
			// code.
			default:
				throw new IllegalArgumentException("Undefined cap " + capType);
		}
	}
}
