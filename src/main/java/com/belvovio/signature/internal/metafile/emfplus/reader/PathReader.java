/*
 * Reads an index and a count, then one segment. The index doubles as the flag word that
 * PathSegmentReader tests.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.ClipRecord;
import com.belvovio.signature.internal.io.DataReader;

class PathReader {

	private final int size;

	public PathReader(int size) {
		this.size = size;
	}

	public final ClipRecord readPath(DataReader dataReader) {
		ClipRecord result = new ClipRecord();
		result.setIndex(dataReader.readInt());
		result.setCount(dataReader.readInt());
		// The 8 covers the two ints just read, leaving the byte budget for the segment.
		int count = this.size - 8;
		result.setData((new PathSegmentReader(result.getIndex(), count)).readSegment(dataReader));

		return result;
	}
}
