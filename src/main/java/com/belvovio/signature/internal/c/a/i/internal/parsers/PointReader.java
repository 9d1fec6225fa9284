/*
 * Reads float points into PointF2, 8 bytes per point. The first float read becomes the first
 * constructor argument.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.cache.PointF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class PointReader {
	public static PointF2 readPoint(BinaryReader reader) {
		return new PointF2(reader.readSingle(), reader.readSingle());
	}

	public static PointF2[] readPoints(int count, BinaryReader reader) {
		// A count of 0 returns an empty array without reading anything.
		PointF2[] points = (PointF2[]) BaseArray.unwrapArray(BaseArray.createInstance(TypeHelper.typeOf(PointF2.class), count));
		for (int i = 0; i < points.length; i++) {
			// Each value read is copied into the preallocated element at index i.
			new PointF2(reader.readSingle(), reader.readSingle()).copyTo(points[i]);
		}

		return points;
	}
}
