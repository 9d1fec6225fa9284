/*
 * Reads a single int through ValueReader and stores it as the count of a new ColorTable.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.ColorTable;
import com.belvovio.signature.internal.io.DataReader;

class SolidFillReader {

	public static ColorTable readSolidFill(DataReader dataReader) {
		ColorTable result = new ColorTable();
		result.setCount(ValueReader.readInt(dataReader));
		return result;
	}
}
