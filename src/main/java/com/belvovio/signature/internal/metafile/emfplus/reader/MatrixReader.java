/*
 * Reads 25 ints into a 5 by 5 array row by row: the first five ints form row 0, the next five form
 * row 1, and so on.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.metafile.records2.MatrixRecord;
import com.belvovio.signature.internal.io.DataReader;

public class MatrixReader {

	public static MatrixRecord readMatrix(DataReader dataReader) {
		MatrixRecord result = new MatrixRecord();

		int[][] values = new int[5][];

		for (int i = 0; i < 5; i++) {
			int[] firstDim = new int[5];

			for (int j = 0; j < 5; j++) {
				firstDim[j] = dataReader.readInt();
			}
			values[i] = firstDim;
		}
		result.setMatrix(values);

		return result;
	}

}
