/*
 * Returns a clip region equal to the rectangle of a region object in the device context's object
 * table, chosen by an int record's value; the context itself is not changed.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.bitmap3.RegionRecord;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SelectObjectBoundsHandler extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context)
	{
		IntRecord intRecord = (IntRecord)record;
		// Only the low 16 bits index the table, so -1 reads as 65535 and returns empty unless the
		// table is larger.
		if ((intRecord.getValue() & 0xFFFF) >= context.getObjectTable().length)
			return ClipRegion.createEmpty();

		RegionRecord regionRecord = TypeHelper.cast(context.getObjectTable()[intRecord.getValue() & 0xFFFF], RegionRecord.class);
		// A null cast result gives an empty region instead of a rectangle.
		if (regionRecord != null)
			return new ClipRegion(regionRecord.getPalette().toRectangle().copy());
		else
			return ClipRegion.createEmpty();
	}
}
