/*
 * Reads a count, then two float arrays of that length one after the other, coords first and second
 * coords after, so twice count floats follow the count.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.CoordsRecord;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.reader.PrimitiveReader;

class TransformReader {

	public static CoordsRecord readTransform(DataReader dataReader) {
		CoordsRecord result = new CoordsRecord();
		result.setCount(dataReader.readInt());
		result.setCoords(PrimitiveReader.readFloats(result.getCount(), dataReader));
		result.setSecondCoords(PrimitiveReader.readFloats(result.getCount(), dataReader));
		return result;
	}
}
