/*
 * Reads a PolygonRecord: an integer field, a count, and then exactly one list entry from
 * RecordReader.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.ListEntry;
import com.belvovio.signature.internal.metafile.records2.PolygonRecord;
import com.belvovio.signature.internal.io.DataReader;

public class GroupReader {

	public static PolygonRecord readGroup(DataReader dataReader) {
		PolygonRecord result = new PolygonRecord();
		result.setIntegerField(IntegerFieldReader.readIntegerField(dataReader));
		result.setCount(dataReader.readInt());
		// The array always holds one entry; the count read above does not change how many records
		// are read.
		result.setEntries(new ListEntry[] { RecordReader.readRecord(dataReader) });

		return result;
	}

}
