/*
 * Reads two signed 32-bit integers from the reader, first the width and then the height, and
 * returns them as an IntSize2 record.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

public class WmfPointPairReader extends ExtensionBase
{
	@Override
	public CopyableRecord readRecord(BinaryReader br)
	{
		IntSize2 pointPair = new IntSize2();
		pointPair.setWidth(br.readInt32());
		pointPair.setHeight(br.readInt32());

		return pointPair;
	}
}
