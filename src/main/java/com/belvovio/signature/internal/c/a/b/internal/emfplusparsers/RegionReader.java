/*
 * Reads metadata through IntegerReader, then an int32 index that selects the payload: 0 reads a
 * font and 1 reads a pen.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.IndexedRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PlainRecord;

public class RegionReader
{
	public static IndexedRecord read(BinaryReader r)
	{
		IndexedRecord region = new IndexedRecord();
		region.setMetadata(IntegerReader.readInteger(r));
		region.setIndex(r.readInt32());
		PlainRecord regionObj = null;

		switch (region.getIndex())
		{
		case 0:
			regionObj = FontReader2.readFont(r);
			break;
		case 1:
			regionObj = PenReader2.readPen(r);
			break;
		}
		region.setPayload(regionObj);
		return region;
	}
}
