/*
 * Reads two floats into a PointF2, X first and Y second.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.PointF2;
import com.belvovio.signature.internal.io.DataReader;

public class RectReader {

	public static PointF2 readRect(DataReader dataReader) {
		PointF2 result = new PointF2();
		result.setX(dataReader.readFloat());
		result.setY(dataReader.readFloat());
		return result;
	}

}
