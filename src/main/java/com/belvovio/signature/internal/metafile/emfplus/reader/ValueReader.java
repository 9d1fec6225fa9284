/*
 * Helpers for reading one int, or an int array of a given length.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;

public class ValueReader {

	public static int readInt(DataReader dataReader) {
		return dataReader.readInt();
	}

	public static int[] readIntArray(int count, DataReader dataReader) {
		// A negative count throws NegativeArraySizeException before anything is read; a count of
		// zero returns an empty array and reads nothing.
		int[] result = new int[count];
		for (int i = 0; i < result.length; i++) {
			result[i] = dataReader.readInt();
		}
		return result;
	}

}
