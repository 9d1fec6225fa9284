/*
 * Reads points from a binary reader as pairs of 32-bit integers, x first and then y, and stores
 * them as Point2 values. It can read one point, a counted array, or several arrays back to back.
 */
package com.belvovio.signature.internal.c.a.i.internal.reader3;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.drawing.internal.binary.BinaryReader;

class IntPointReader
{

	public static Point2 readIntPoint(BinaryReader reader)
	{
		return new Point2(reader.readInt32(), reader.readInt32());
	}

	/**
	 * Reads val points, which is 2 × val int32 values, in array order.
	 */
	public static Point2[] readIntPoints(int val, BinaryReader reader)
	{
		Point2[] points = (Point2[]) BaseArray.getInnerArray(BaseArray.toArray(TypeHelper.getType(Point2.class), val));
		for (int index = 0; index < points.length; index++)
		{
			points[index] = new Point2(reader.readInt32(), reader.readInt32());
		}
		return points;
	}

	/**
	 * For each count, reads that many points straight after the previous array, so for counts
	 * {1,2} three points are read in total.
	 */
	public static Point2[][] readIntPointJagged(int[] arraiesCount, BinaryReader reader)
	{
		Point2[][] result = new Point2[arraiesCount.length][];
		for (int i = 0; i < result.length; i++)
		{
			Point2[] data = (Point2[]) BaseArray.getInnerArray(BaseArray.toArray(TypeHelper.getType(Point2.class), arraiesCount[i]));
			for (int index = 0; index < data.length; index++)
			{
				data[index] = new Point2(reader.readInt32(), reader.readInt32());
			}
			result[i] = data;
		}
		return result;
	}
}
