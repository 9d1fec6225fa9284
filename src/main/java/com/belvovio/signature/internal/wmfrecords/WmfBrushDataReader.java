/*
 * Reads one color record as four single bytes, in the order red, green, blue, alpha, and returns
 * it as an ArgbColor.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

public class WmfBrushDataReader extends ExtensionBase
{
	@Override
	public CopyableRecord readRecord(BinaryReader br)
	{
		ArgbColor brushData = new ArgbColor();

		brushData.setRed(br.readByte());
		brushData.setGreen(br.readByte());
		brushData.setBlue(br.readByte());
		brushData.setAlpha(br.readByte());

		return brushData;
	}
}
