/*
 * Reads a TextRecord: an integer field, a float, four ints, then a string. The last int, weight,
 * is the length passed to readString, so it must be read before the text, and the order of these
 * calls must match the stream.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.TextRecord;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.reader.PrimitiveReader;

public class GradientReader {

	public static TextRecord readGradient(DataReader dataReader) {
		TextRecord result = new TextRecord();
		result.setIntegerField(IntegerFieldReader.readIntegerField(dataReader));
		result.setSpacing(dataReader.readFloat());
		result.setAlignment(dataReader.readInt());
		result.setOffsetX(dataReader.readInt());
		result.setOffsetY(dataReader.readInt());
		result.setWeight(dataReader.readInt());
		result.setText(PrimitiveReader.readString(result.getWeight(), dataReader));
		return result;
	}

}
