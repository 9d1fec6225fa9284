/*
 * Applies a range record's two bounds to the device context and returns an empty clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RangeRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class SetViewportHandler extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context)
	{
		RangeRecord rangeRecord = (RangeRecord)record;
		// Minimum goes to setStretchMode and maximum to setArcDirection, so minimum 2 and maximum
		// 1 set stretch mode 2 and arc direction 1.
		context.setStretchMode(rangeRecord.getMinimum());
		context.setArcDirection(rangeRecord.getMaximum());

		return ClipRegion.createEmpty();
	}
}
