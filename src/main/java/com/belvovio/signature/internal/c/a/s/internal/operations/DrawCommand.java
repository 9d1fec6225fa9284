/*
 * Plays a region-creation record. Its region data becomes clip bounds, mapped by the current
 * transform alone without createTransform(), and is combined with the writer mode by region mode.
 * Without region data only mode 5 acts, and it resets the context.
 */
package com.belvovio.signature.internal.c.a.s.internal.operations;

import com.belvovio.signature.internal.c.a.s.internal.graphics.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtCreateRegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.drawing8.ClipBounds;

public class DrawCommand extends CharacterToken
{
	@Override
	protected void playRecord(RecordHeader recordType, RenderContext2 renderContext)
	{
		DrawCommand.drawOperation(recordType, renderContext);
	}

	public static void drawOperation(RecordHeader recordType, RenderContext2 renderContext)
	{
		ExtCreateRegionRecord record = (ExtCreateRegionRecord)recordType;
		if (record.getRgnData() != null)
		{
			ClipBounds cb = record.getRgnData().toClipBounds();
			cb.transform(renderContext.getCurrentTransform());
			// Mode 1 intersects, 2 unions, 3 xors and 4 excludes in place on the writer mode,
			// while 5 replaces the clip; any other value changes nothing.
			switch ((int)record.getRegionMode())
			{
				case 0x01: 
					renderContext.getWriterMode().intersect(cb);
					break;
				case 0x02: 
					renderContext.getWriterMode().union(cb);
					break;
				case 0x03: 
					renderContext.getWriterMode().xor(cb);
					break;
				case 0x04: 
					renderContext.getWriterMode().exclude(cb);
					break;
				case 0x05: 
					renderContext.setClip(cb);
					break;
			}
		}
		else if (record.getRegionMode() == 5)
		{
			renderContext.reset();
		}
	}
}
