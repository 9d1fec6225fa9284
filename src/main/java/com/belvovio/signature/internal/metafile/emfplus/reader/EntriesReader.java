/*
 * Reads a point count and then that many points. Points are read only when the count is positive,
 * so a zero or negative count consumes no further bytes and leaves points unset.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.PolylineRecord;
import com.belvovio.signature.internal.io.DataReader;

class EntriesReader {

	public static PolylineRecord readEntries(DataReader dataReader) {
		PolylineRecord result = new PolylineRecord();
		result.setCount(dataReader.readInt());
		if (result.getCount() > 0) {
			result.setPoints(PointReader.readPoints(result.getCount(), dataReader));
		}
		return result;
	}

}
