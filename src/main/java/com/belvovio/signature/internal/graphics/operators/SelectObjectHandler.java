/*
 * Returns a clip region equal to the rectangle of a region object in the device context's object
 * table, chosen by the first value of an int pair record; the second value is never read.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPair;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.bitmap3.RegionRecord;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SelectObjectHandler extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context)
	{
		IntPair intPairRecord = (IntPair)record;
		// The first value is masked to 16 bits, so -1 reads as 65535 and leads to an empty region
		// unless the table is that large.
		if ((intPairRecord.getFirst() & 0xFFFF) >= context.getObjectTable().length)
			return ClipRegion.createEmpty();

		RegionRecord regionRecord = TypeHelper.cast(context.getObjectTable()[intPairRecord.getFirst() & 0xFFFF], RegionRecord.class);
		if (regionRecord != null)
			return new ClipRegion(regionRecord.getPalette().toRectangle().copy());
		else
			return ClipRegion.createEmpty();
	}
}
