/*
 * Reads four signed 16-bit values in the order left, top, right, bottom and returns them as a
 * ShortRectangle record.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.bitmap3.ShortRectangle;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

public class WmfRectReader extends ExtensionBase
{
	@Override
	public CopyableRecord readRecord(BinaryReader br)
	{
		ShortRectangle rect = new ShortRectangle();
		rect.setLeft(br.readInt16());
		rect.setTop(br.readInt16());
		rect.setRight(br.readInt16());
		rect.setBottom(br.readInt16());

		return rect;
	}
}
