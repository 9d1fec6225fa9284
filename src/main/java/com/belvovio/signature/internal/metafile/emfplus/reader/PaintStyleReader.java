/*
 * Reads a float line width and then an int flag. Dashed is true only for a positive flag, so zero
 * and negative values both read as false.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.StyleRecord;
import com.belvovio.signature.internal.io.DataReader;

public class PaintStyleReader {

	public static StyleRecord readStyle(DataReader dataReader) {
		StyleRecord result = new StyleRecord();
		result.setLineWidth(dataReader.readFloat());
		result.setDashed(dataReader.readInt() > 0);
		return result;
	}
}
