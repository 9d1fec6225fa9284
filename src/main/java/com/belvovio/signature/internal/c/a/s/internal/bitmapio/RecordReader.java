package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.imaging.Matrix2;
import com.belvovio.signature.internal.io4.BinaryReader;

public class RecordReader
{
	/**
	 * Reads a matrix.
	 *
	 * @param reader The binary reader.
	 * @return The matrix.
	 */
	public
	static Matrix2 readRect(BinaryReader reader)
	{
		return new Matrix2(
				reader.readSingle(),
				reader.readSingle(),
				reader.readSingle(),
				reader.readSingle(),
				reader.readSingle(),
				reader.readSingle()
		);
	}
}
