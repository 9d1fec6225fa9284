/*
 * Reads three consecutive ints into a TriIntBlock as first, second and third, in stream order.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.TriIntBlock;
import com.belvovio.signature.internal.io.DataReader;

public class HeaderReader {

	public static TriIntBlock readHeader(DataReader dataReader) {
		TriIntBlock result = new TriIntBlock();
		result.setFirst(dataReader.readInt());
		result.setSecond(dataReader.readInt());
		result.setThird(dataReader.readInt());

		return result;
	}

}
