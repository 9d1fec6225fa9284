/*
 * Passes an offset record's offset to the device context's selectObject and returns an empty clip
 * region, so its effect lies only in the context.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.OffsetRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class SetBrushHandler extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context)
	{
		// The offset is used as read, not masked to 16 bits like the table lookups here.
		context.selectObject(((OffsetRecord)record).getOffset());
		return ClipRegion.createEmpty();
	}
}
