/*
 * Chooses a Cap implementation from a numeric cap type. For types 17 to 20, isReversed picks
 * between a pair of classes.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

public class CapFactory
{
	public static Cap createCap(float radius, boolean isReversed, int type, int lineEnd,
		PathWriter lineStyle, PointF2 p1, PointF2 p2, PointF2 controlPoint1, PointF2 controlPoint2,
        PointF2 outerPoint, PointF2 dir)
	{
		// type is the numeric cap style code
		switch (type)
		{
			// These four codes all yield a cap that draws nothing.
			case 0:
			case 16:
			case 240:
			case 255:
				return new NoCap();

			case 1:
				return new SquareCap(isReversed, radius, lineStyle, p1, p2, controlPoint1, controlPoint2);

			case 2:
				// Only the round cap receives outerPoint, dir and lineEnd, with lineEnd used as
				// its variant.
				return new RoundCap(
					isReversed, radius, lineStyle, p1, p2, controlPoint1, controlPoint2, outerPoint, dir, lineEnd);

			case 3:
				return new DiamondCap(isReversed, radius, lineStyle, p1, p2, controlPoint1, controlPoint2);

			case 17:
				return isReversed
					? new DoubleArrowCap(radius, lineStyle, p1, p2, controlPoint1, controlPoint2)
					: new DoubleOpenArrowCap(radius, lineStyle, p1, p2, controlPoint1, controlPoint2);

			// For example, type 18 gives OpenArrowCap when reversed and ArrowCap otherwise.
			case 18:
				return isReversed
					? new OpenArrowCap(radius, lineStyle, p1, p2, controlPoint1, controlPoint2)
					: new ArrowCap(radius, lineStyle, p1, p2, controlPoint1, controlPoint2);

			case 19:
				return isReversed
					? new ChevronCap(radius, lineStyle, p1, p2, controlPoint1, controlPoint2)
					: new ReversedChevronCap(radius, lineStyle, p1, p2, controlPoint1, controlPoint2);

			case 20:
				return isReversed
					? new ReversedDoubleArrowCap(radius, lineStyle, p1, p2, controlPoint1, controlPoint2)
					: new ReversedArrowCap(radius, lineStyle, p1, p2, controlPoint1, controlPoint2);

			default:
				// Any code not listed, such as 4, fails here instead of falling back to no cap.
				throw new IllegalArgumentException("Undefined cap " + type);
		}
	}
}
