/*
 * Builds a clip region covering the location of every entry of an array record; an empty entry
 * array yields an empty region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.ArrayRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class UnionRegionHandler extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context)
	{
		ArrayRecord arrayRecord = (ArrayRecord)record;
		if (arrayRecord.getEntries().length > 0)
		{
			// The start is a zero-size rectangle at entry 0's location; entry sizes never count.
			Rectangle2 bounds = new Rectangle2(arrayRecord.getEntries()[0].getRect().getLocation(), new Size2());

			for (int i = 0; i < arrayRecord.getEntries().length; i++)
			{
				// With locations (2, 8) and (6, 1), bounds become a rectangle from (2, 1) of size
				// 4 by 7; index 0 repeats the start point without changing it.
				Rectangle2.union(bounds.copy(), new Rectangle2(arrayRecord.getEntries()[i].getRect().getLocation(), new Size2())).copyTo(bounds);
			}

			return new ClipRegion(bounds.copy());
		}
		else
		{
			return ClipRegion.createEmpty();
		}
	}
}
