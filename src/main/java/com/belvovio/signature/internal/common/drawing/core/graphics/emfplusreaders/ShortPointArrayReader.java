/*
 * Builds an array of length Point2 values like IntPointArrayReader, but each coordinate comes from
 * a short instead of an int.
 */
package com.belvovio.signature.internal.common.drawing.core.graphics.emfplusreaders;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.io.DataReader;

public class ShortPointArrayReader {
	public static Point2[] readPoints(int length, DataReader reader) {
		Point2[] result = (Point2[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.typeOf(Point2.class), length));
		for (int i = 0; i < result.length; i++) {
			// Two shorts per point are read in argument order and widened for the constructor;
			// copyTo writes into the element already in the slot.
			new Point2(reader.readShort(), reader.readShort()).copyTo(result[i]);
		}
		return result;
	}
}
