/*
 * Reads an int count and then that many floats into a ValuesRecord. The count is stored first and
 * then sizes the float array.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.ValuesRecord;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.reader.PrimitiveReader;

class ImageReader2 {

	public static ValuesRecord readImage(DataReader dataReader) {
		ValuesRecord result = new ValuesRecord();
		result.setCount(dataReader.readInt());
		result.setValues(PrimitiveReader.readFloats(result.getCount(), dataReader));
		return result;
	}

}
