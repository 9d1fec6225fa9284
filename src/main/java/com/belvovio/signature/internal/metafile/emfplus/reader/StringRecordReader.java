/*
 * Reads a byte limit and then path data, and throws if reading the data went past that limit.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.FillRecord;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;

class StringRecordReader {

	public static FillRecord readStringRecord(DataReader dataReader) {
		FillRecord result = new FillRecord();
		result.setCount(dataReader.readInt());

		long start = dataReader.getBaseStream().getPosition();
		result.setBrush(PathDataReader.readPathData(dataReader));
		int size = (int) (dataReader.getBaseStream().getPosition() - start);

		// Only overreads throw, unlike the exact match in FillRecordReader. For example, a count
		// of 16 accepts 12 or 16 consumed bytes but rejects 20.
		if (size > result.getCount()) {
			throw new ValidationException("Stream position is out of object bounds.");
		}

		return result;
	}

}
