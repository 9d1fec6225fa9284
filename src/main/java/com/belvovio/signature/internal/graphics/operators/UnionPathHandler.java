/*
 * Computes a clip region from a tagged list record by covering each item's location with one
 * rectangle; a tag of zero or less yields an empty region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.TaggedListRecord;

public class UnionPathHandler extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context)
	{
		TaggedListRecord intRecord = (TaggedListRecord)record;
		// Bounds grow to cover the location of every item
		if (intRecord.getTag() > 0)
		{
			// The start is a zero-size rectangle at the first item's location; item sizes never
			// count.
			Rectangle2 bounds = new Rectangle2(intRecord.getItems()[0].getRect().getLocation(), new Size2());

			for (int i = 0; i < intRecord.getItems().length; i++)
			{
				// Locations (5, 5), (20, 3) and (10, 15) give a rectangle from (5, 3) of size 15
				// by 12; index 0 repeats the start point harmlessly.
				Rectangle2.union(bounds.copy(), new Rectangle2(intRecord.getItems()[i].getRect().getLocation(), new Size2())).copyTo(bounds);
			}

			return new ClipRegion(bounds.copy());
		}
		else
		{
			return ClipRegion.createEmpty();
		}
	}
}
