/*
 * Reads a given number of points, each two signed 16-bit values, into an array whose size is fixed
 * before any point is read.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PointArrayReader
{
	/**
	 * Reads a point array.
	 *
	 * @param dimension The point array dimension.
	 * @param reader The binary reader.
	 * @return point array.
	 */
	public
	static Point2[] readArray(int dimension, BinaryReader reader)
	{
		long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
		// Each point takes 4 bytes, so 10 points need 40 remaining bytes. A negative count or a
		// short stream throws before the array is allocated.
		if (dimension < 0 || (long) dimension * 4 > remaining)
		{
			throw new ThrowableWrapper("Invalid array dimension.");
		}
		Point2[] points = (Point2[]) SystemArray.wrap(SystemArray.createInstance(
				TypeHelper.getType(Point2.class),
				dimension
		));

		// Each point is built from the next two values and copied into its slot.
		for (int i = 0; i < points.length; i++)
		{
			new Point2(
					reader.readInt16(),
					reader.readInt16()
					
			).copyTo(points[i]);
		}

		return points;
	}
}
