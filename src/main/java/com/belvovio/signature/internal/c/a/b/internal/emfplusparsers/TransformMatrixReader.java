/*
 * Reads 25 int32 values, 100 bytes, into a 5 by 5 table filled row by row, so the first five
 * values form row 0.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.RowTable;

public class TransformMatrixReader
{
	public static RowTable read(BinaryReader r)
	{
		RowTable matrix = new RowTable();

		int[][] data = new int[5][];

		for (int i = 0; i < 5; i++)
		{
			int[] dim = new int[5];
			for (int j = 0; j < 5; j++)
			{
				dim[j] = r.readInt32();
			}
			data[i] = dim;
		}
		matrix.setRows( data);
		return matrix;
	}
}
