/*
 * Reads two signed 16-bit values from the reader, X first and then Y, and returns them as a
 * ShortPoint record.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

public class WmfPointReader extends ExtensionBase
{
	@Override
	public CopyableRecord readRecord(BinaryReader br)
	{
		ShortPoint point = new ShortPoint();
		point.setX(br.readInt16());
		point.setY(br.readInt16());

		return point;
	}
}
