/*
 * Reads three ints into a TriIntRecord as first, second and third, in stream order, the same
 * layout HeaderReader reads.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.TriIntRecord;
import com.belvovio.signature.internal.io.DataReader;

public class TripleReader {

	public static TriIntRecord readTriple(DataReader dataReader) {
		TriIntRecord result = new TriIntRecord();

		result.setFirst(dataReader.readInt());
		result.setSecond(dataReader.readInt());
		result.setThird(dataReader.readInt());

		return result;
	}

}
