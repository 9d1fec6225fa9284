/*
 * Converts point data into FloatPoint values, either one point at a time or as whole arrays. The
 * read methods take a BaseArray and look at its inner array: if it holds Point2 values they pass
 * it to toPointRange, and if it holds PointF2 values they pass it to toPointRangeX. Any other
 * element type is rejected with an ArgumentException. Both range converters check the offset and
 * count, can turn relative coordinates into absolute ones, and can close a shape by repeating its
 * first point at the end.
 */
package com.belvovio.signature.internal.c.a.i.internal.pointconvert;

import com.belvovio.signature.internal.shaded.lib.drawing.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.lib.drawing.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.PointF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class PointArrays
{
	public static IntPoint toPointW(Point2 p)
	{
		return new IntPoint(p.getX(), p.getY());
	}

	public static FloatPoint toPointX(PointF2 p)
	{
		return new FloatPoint(p.getX(), p.getY());
	}

	/**
	 * A null input gives a null result rather than an exception; each output point gets the source
	 * point's x and y.
	 */
	public static FloatPoint[] toPointArray(Point2[] pList)
	{
		if (pList == null)
		{
			return null;
		}
		FloatPoint[] points = (FloatPoint[]) BaseArray.getInnerArray(BaseArray.toArray(TypeHelper.getType(FloatPoint.class), pList.length));
		for (int i = 0; i < pList.length; i++)
		{
			points[i] = new FloatPoint(pList[i].getX(), pList[i].getY());
		}
		return points;
	}

	/**
	 * Produces one more point than the input: the head's values go into slot 0, and source point i
	 * lands at i + 1. A null pList returns before head is read.
	 */
	public static FloatPoint[] toPointArrayWithHead(Point2[] pList, FloatPoint head)
	{
		if (pList == null)
		{
			return null;
		}
		FloatPoint[] points = (FloatPoint[]) BaseArray.getInnerArray(BaseArray.toArray(TypeHelper.getType(FloatPoint.class), pList.length + 1));
		head.copyTo(points[0]);
		for (int i = 0; i < pList.length; i++)
		{
			points[i + 1] = new FloatPoint(pList[i].getX(), pList[i].getY());
		}
		return points;
	}

	/**
	 * The outer array must not be null, because its length is read first; a null inner array
	 * becomes a null entry through toPointArray.
	 */
	public static FloatPoint[][] toPointArrays(Point2[][] points)
	{
		FloatPoint[][] buf = new FloatPoint[points.length][];
		for (int i = 0; i < points.length; i++)
		{
			buf[i] = toPointArray(points[i]);
		}
		return buf;
	}

	/**
	 * Converts the whole array by starting at 0 with the array's count, so an empty source fails
	 * the offset check in the range converter.
	 */
	public static FloatPoint[] readPoints(BaseArray pointsArray, boolean isRelative, boolean closed)
	{
		Point2[] intPoints = TypeHelper.tryCast(BaseArray.getInnerArray(pointsArray), Point2[].class);
		if (intPoints != null)
		{
			return toPointRange(intPoints, 0, pointsArray.getCount(), isRelative, closed);
		}

		PointF2[] fPoints = TypeHelper.tryCast(BaseArray.getInnerArray(pointsArray), PointF2[].class);
		if (fPoints != null)
		{
			return toPointRangeX(fPoints, 0, pointsArray.getCount(), isRelative, closed);
		}

		throw new ArgumentException((StringFormatter.format("Support only {0} or {1} arrays.", new Object[]{TypeHelper.getType(Point2.class).getName(), TypeHelper.getType(PointF2.class).getName()})), "pointsArray");
	}

	/**
	 * Works like readPoints but converts only cou elements starting at index fi.
	 */
	public static FloatPoint[] readPointRange(BaseArray pointsArray, int fi, int cou, boolean isRelative, boolean closed)
	{
		Point2[] intPoints = TypeHelper.tryCast(BaseArray.getInnerArray(pointsArray), Point2[].class);
		if (intPoints != null)
		{
			return toPointRange(intPoints, fi, cou, isRelative, closed);
		}

		PointF2[] fPoints = TypeHelper.tryCast(BaseArray.getInnerArray(pointsArray), PointF2[].class);
		if (fPoints != null)
		{
			return toPointRangeX(fPoints, fi, cou, isRelative, closed);
		}

		throw new ArgumentException((StringFormatter.format("Support only {0} or {1} arrays.", new Object[]{TypeHelper.getType(Point2.class).getName(), TypeHelper.getType(PointF2.class).getName()})), "pointsArray");
	}

	/**
	 * The offset must point at an existing element, so an empty source always throws, even when
	 * cou is 0. The count can be at most the number of elements from fi to the end. When closed is
	 * set, the result gets one extra slot, and the first point is copied into it.
	 */
	public static FloatPoint[] toPointRange(Point2[] intPoints, int fi, int cou, boolean isRelative, boolean closed)
	{
		if (fi < 0 || fi > (intPoints.length - 1))
		{
			throw new ArgumentOutOfRangeException("offset");
		}
		if (cou < 0 || cou > intPoints.length - fi)
		{
			throw new ArgumentOutOfRangeException("count");
		}
		FloatPoint[] dPoints = (FloatPoint[]) BaseArray.getInnerArray(BaseArray.toArray(TypeHelper.getType(FloatPoint.class), cou + (closed ? 1 : 0)));
		// For example, the relative source (1,1),(2,3),(4,4) becomes (1,1),(3,4),(6,7), because
		// each point is added to the raw previous point, not to the previous output.
		if (isRelative)
		{
			// each point is offset by the previous source point
			float lastX = 0;
			float lastY = 0;
			for (int i = 0; i < cou; i++)
			{
				dPoints[i] = new FloatPoint(lastX + intPoints[i + fi].getX(), lastY + intPoints[i + fi].getY());
				lastX = intPoints[i + fi].getX();
				lastY = intPoints[i + fi].getY();
			}
		}
		else
		{
			for (int i = 0; i < cou; i++)
			{
				dPoints[i] = new FloatPoint(intPoints[i + fi].getX(), intPoints[i + fi].getY());
			}
		}
		if (closed)
		{
			dPoints[0].copyTo(dPoints[dPoints.length - 1]);
		}
		return dPoints;
	}

	/**
	 * Does the same as toPointRange, with the same checks, relative handling and closing slot, but
	 * for PointF2 input.
	 */
	public static FloatPoint[] toPointRangeX(PointF2[] intPoints, int fi, int cou, boolean isRelative, boolean closed)
	{
		if (fi < 0 || fi > (intPoints.length - 1))
		{
			throw new ArgumentOutOfRangeException("offset");
		}
		if (cou < 0 || cou > intPoints.length - fi)
		{
			throw new ArgumentOutOfRangeException("count");
		}
		FloatPoint[] dPoints = (FloatPoint[]) BaseArray.getInnerArray(BaseArray.toArray(TypeHelper.getType(FloatPoint.class), cou + (closed ? 1 : 0)));
		if (isRelative)
		{
			// each point is offset by the previous source point
			float lastX = 0;
			float lastY = 0;
			for (int i = 0; i < cou; i++)
			{
				dPoints[i] = new FloatPoint(lastX + intPoints[i + fi].getX(), lastY + intPoints[i + fi].getY());
				lastX = intPoints[i + fi].getX();
				lastY = intPoints[i + fi].getY();
			}
		}
		else
		{
			for (int i = 0; i < cou; i++)
			{
				dPoints[i] = new FloatPoint(intPoints[i + fi].getX(), intPoints[i + fi].getY());
			}
		}
		if (closed)
		{
			dPoints[0].copyTo(dPoints[dPoints.length - 1]);
		}
		return dPoints;
	}

}
