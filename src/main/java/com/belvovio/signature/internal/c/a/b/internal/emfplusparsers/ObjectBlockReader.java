/*
 * Reads up to three optional parts in a fixed stream order, chosen by bits of the flag mask given
 * to the constructor: a source rectangle for 0x02, then a solid brush or pen data for 0x04 or
 * 0x08, then an info target for 0x40.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FloatRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.LinkRecord;

class ObjectBlockReader
{

	private final int flags;

	public ObjectBlockReader(int flags)
	{
		this.flags = flags;
	}

	public final LinkRecord read(BinaryReader r)
	{
		LinkRecord data = new LinkRecord();
		if ((this.flags & 0x02) == 2)
		{
			data.setSource(RectangleFReader.readRectangleF(r));
		}
		FloatRecord brush = null;

		// exactly one of the flags 0x04 and 0x08 selects the record kind
		if ((this.flags & 0x04) != 0 && (this.flags & 0x08) == 0)
		{
			brush = SolidBrushReader.readSolidBrush(r);
		}
		else if ((this.flags & 0x04) == 0 && (this.flags & 0x08) != 0)
		{
			brush = PenDataReader.readPenData(r);
		}
		// When both 0x04 and 0x08 are set, or neither is, nothing is read for this part and the
		// data is set to null.
		data.setData(brush);

		if ((this.flags & 0x40) == 0x40)
		{
			data.setTarget(InfoReader.readInfo(r));
		}
		return data;
	}

}
