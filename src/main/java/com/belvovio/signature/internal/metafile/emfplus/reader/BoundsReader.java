/*
 * Reads six floats into an AffineMatrix. Java evaluates constructor arguments left to right, so
 * the floats map to its parameters in stream order.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.c.a.a.g.imaging.AffineMatrix;
import com.belvovio.signature.internal.io.DataReader;

public class BoundsReader {

	public static AffineMatrix readBounds(DataReader dataReader) {
		return new AffineMatrix(dataReader.readFloat(), dataReader.readFloat(), dataReader.readFloat(),
				dataReader.readFloat(), dataReader.readFloat(), dataReader.readFloat());
	}

}
