/*
 * Reads two ints into a PositionRecord as origin X then origin Y, in stream order.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.PositionRecord;
import com.belvovio.signature.internal.io.DataReader;

public class PenReader {

	public static PositionRecord readPen(DataReader dataReader) {
		PositionRecord result = new PositionRecord();
		result.setOriginX(dataReader.readInt());
		result.setOriginY(dataReader.readInt());

		return result;
	}

}
