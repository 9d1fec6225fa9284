package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.IndexTable;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

/**
 * The reader for the matrix.
 */
public class MatrixReader 
{
	/**
	 * Reads a 5x5 matrix.
	 *
	 *
	 * @param stream
	 *            The stream to read from.
	 *
	 * @return
	 *            The matrix object.
	 */
	public static IndexTable readMatrix(BinaryReader stream)
	{
		IndexTable matrix = new IndexTable();
		int[][] elements = new int[5][];
		for (int i = 0; i < 5; i++)
		{
			int[] row = new int[5];
			for (int j = 0; j < 5; j++)
			{
				row[j] = stream.readInt32();
			}
			elements[i] = row;
		}
		matrix.setTable(elements);
		return matrix;
	}
}
