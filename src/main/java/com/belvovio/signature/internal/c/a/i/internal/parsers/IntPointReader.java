/*
 * Reads points as pairs of 32-bit ints into Point2, 8 bytes per point. Java evaluates arguments
 * left to right, so the first int read becomes the first constructor argument.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class IntPointReader {
	public final Point2 readPoint(BinaryReader reader) {
		return new Point2(reader.readInt32(), reader.readInt32());
	}

	public static Point2[] readPoints(int count, BinaryReader reader) {
		// A count of 0 yields an empty array, and no bytes are read.
		Point2[] points = (Point2[]) BaseArray.unwrapArray(BaseArray.createInstance(TypeHelper.typeOf(Point2.class), count));
		for (int i = 0; i < points.length; i++) {
			// The values are copied into the element already present at index i.
			new Point2(reader.readInt32(), reader.readInt32()).copyTo(points[i]);
		}

		return points;
	}
}
