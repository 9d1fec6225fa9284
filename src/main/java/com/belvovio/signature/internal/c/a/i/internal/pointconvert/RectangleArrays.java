/*
 * Converts rectangles between the integer and float rectangle types. readRectangles looks at the
 * element type of a BaseArray's inner array: Rectangle2 arrays go to toRectangleArray, and
 * RectangleFloat2 arrays go to toRectangleArrayD. Both give RectangleF2 results, and any other
 * element type raises an ArgumentException. The single-value methods copy x, y, width and height
 * one to one into the target type.
 */
package com.belvovio.signature.internal.c.a.i.internal.pointconvert;

import com.belvovio.signature.internal.shaded.lib.drawing.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.shaded.lib.drawing.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.shaded.lib.drawing.internal.imaging.RectangleFloat2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class RectangleArrays
{
	public static Rectangle2 toRectangle(IntRect rect)
	{
		return Rectangle2.create(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	public static IntRect toRectangleF(Rectangle2 rect)
	{
		return IntRect.create(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	public static RectangleF2 toRectangleD(RectangleFloat2 rect)
	{
		return RectangleF2.create(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	/**
	 * Rectangle2 is tried first, so an array is checked against RectangleFloat2 only if the first
	 * cast gives null.
	 */
	public static RectangleF2[] readRectangles(BaseArray rectangleArray)
	{
		Rectangle2[] intRects = TypeHelper.tryCast(BaseArray.getInnerArray(rectangleArray), Rectangle2[].class);
		if (intRects != null)
		{
			return toRectangleArray(intRects);
		}

		RectangleFloat2[] fRects = TypeHelper.tryCast(BaseArray.getInnerArray(rectangleArray), RectangleFloat2[].class);
		if (fRects != null)
		{
			return toRectangleArrayD(fRects);
		}

		throw new ArgumentException((StringFormatter.format("Support only {0} or {1} arrays.", new Object[]{TypeHelper.getType(Rectangle2.class).getName(), TypeHelper.getType(RectangleFloat2.class).getName()})), "pointsArray");
	}

	/**
	 * rects must not be null, because its length sizes the result. Each converted rectangle is
	 * written into the existing slot through copyTo, not stored as a new object.
	 */
	public static RectangleF2[] toRectangleArray(Rectangle2[] rects)
	{
		RectangleF2[] fRects = (RectangleF2[]) BaseArray.getInnerArray(BaseArray.toArray(TypeHelper.getType(RectangleF2.class), rects.length));
        for (int i = 0; i < rects.length; i++) {
            RectangleF2.create(rects[i].getX(), rects[i].getY(), rects[i].getWidth(), rects[i].getHeight()).copyTo(fRects[i]);
        }
		return fRects;
	}

	/**
	 * Works the same way as toRectangleArray, but reads from RectangleFloat2 elements.
	 */
	public static RectangleF2[] toRectangleArrayD(RectangleFloat2[] rects)
	{
		RectangleF2[] dRects = (RectangleF2[]) BaseArray.getInnerArray(BaseArray.toArray(TypeHelper.getType(RectangleF2.class), rects.length));
        for (int i = 0; i < rects.length; i++) {
            RectangleF2.create(rects[i].getX(), rects[i].getY(), rects[i].getWidth(), rects[i].getHeight()).copyTo(dRects[i]);
        }
		return dRects;
	}
}
