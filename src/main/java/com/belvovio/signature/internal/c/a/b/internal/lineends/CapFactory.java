/*
 * Turns an integer cap code into the Renderable for one end of a stroke, passing the geometry
 * through unchanged. Codes 1 to 3 pass the start flag on to their class. Codes 17 to 20 use it to
 * pick between two classes, and only code 2 gets type, otherEndVector and baseVector.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.path2.PathSink;

/**
 * CapFactory
 */
public class CapFactory
{

	/**
	 * Creates the renderer for the given cap code.
	 */
	public static Renderable create(float radius, boolean start, int cap, int type, PathSink graphics, PointF2 initial, PointF2 end, PointF2 otherEnd, PointF2 endVector, PointF2 otherEndVector, PointF2 baseVector)
	{
		switch (cap)
		{
			case 0:
			case 255:
			case 16:
			case 240:
				return new EmptyRenderer();

			case 1:
				return new HollowLineEnd(start, radius, graphics, initial, end, otherEnd, endVector);

			case 2:
				return new ArcEnd(start, radius, graphics, initial, end, otherEnd, endVector, otherEndVector, baseVector, type);

			case 3:
				return new FilledLineEnd(start, radius, graphics, initial, end, otherEnd, endVector);

			case 17:
				return start ? new SquareEnd(radius, graphics, initial, end, otherEnd, endVector) : new OpenTriangleEnd(radius, graphics, initial, end, otherEnd, endVector);

			case 18:
				return start ? new ArrowLeft(radius, graphics, initial, end, otherEnd, endVector) : new ArrowRight(radius, graphics, initial, end, otherEnd, endVector);

			case 19:
				return start ? new ClosedArrowEnd(radius, graphics, initial, end, otherEnd, endVector) : new DiamondEnd(radius, graphics, initial, end, otherEnd, endVector);

			// For code 20, initial, end, otherEnd and endVector become firstPoint to fourthPoint.
			// So StartArrowCap aims from end toward initial, and EndArrowCap from endVector toward
			// otherEnd.
			case 20:
				return start ? new StartArrowCap(radius, graphics, initial, end, otherEnd, endVector) : new EndArrowCap(radius, graphics, initial, end, otherEnd, endVector);

			// Any code not listed, such as 4, throws here instead of falling back to a default
			// cap.
			default:
				throw new IllegalArgumentException("Undefined cap " + cap);
		}
	}

}
