/*
 * Reads points from a binary reader as pairs of doubles, x first and then y, and builds Point2
 * values from them. It can read one point, a counted array, or several arrays in a row.
 */
package com.belvovio.signature.internal.c.a.i.internal.reader3;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.drawing.internal.binary.BinaryReader;

class DoublePointReader
{

	public static Point2 readDoublePoint(BinaryReader reader)
	{
		return new Point2(reader.readDouble(), reader.readDouble());
	}

	/**
	 * Reads val points one after another, which is 2 × val doubles, so the reader ends just past
	 * the last point.
	 */
	public static Point2[] readDoublePoints(int val, BinaryReader reader)
	{
		Point2[] points = (Point2[]) BaseArray.getInnerArray(BaseArray.toArray(TypeHelper.getType(Point2.class), val));
		for (int index = 0; index < points.length; index++)
		{
			points[index] = new Point2(reader.readDouble(), reader.readDouble());
		}
		return points;
	}

	/**
	 * The arrays must come one after another in the stream, with no separators. For counts {2,3},
	 * five points are read in total, and the first two form result[0].
	 */
	public static Point2[][] readDoublePointJagged(int[] arraiesCount, BinaryReader reader)
	{
		Point2[][] result = new Point2[arraiesCount.length][];
		for (int i = 0; i < result.length; i++)
		{
			Point2[] data = (Point2[]) BaseArray.getInnerArray(BaseArray.toArray(TypeHelper.getType(Point2.class), arraiesCount[i]));
			for (int index = 0; index < data.length; index++)
			{
				data[index] = new Point2(reader.readDouble(), reader.readDouble());
			}
			result[i] = data;
		}
		return result;
	}
}
