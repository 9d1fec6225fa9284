/*
 * Passes a tick record's tick count to the device context's deleteObject and returns an empty clip
 * region; nothing else is read.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.TickRecord;

public class PushValueHandler extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context)
	{
		// The tick count is passed without masking, unlike the 16-bit masked indexes used by the
		// object-table handlers here.
		context.deleteObject(((TickRecord)record).getTicks());
		return ClipRegion.createEmpty();
	}
}
