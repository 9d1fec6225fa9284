/*
 * Reads a count, then that many floats, then that many ints. Both arrays are sized by the one
 * count read first, and in the stream the floats come before the ints.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.IntList;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.reader.PrimitiveReader;

class ClipReader {

	public static IntList readClip(DataReader dataReader) {
		IntList result = new IntList();
		result.setCount(dataReader.readInt());
		result.setValues(PrimitiveReader.readFloats(result.getCount(), dataReader));
		result.setIndices(ValueReader.readIntArray(result.getCount(), dataReader));
		return result;
	}

}
