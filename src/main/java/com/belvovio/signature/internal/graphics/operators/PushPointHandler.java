/*
 * Builds a point from a pair record and hands it to the device context's copyCurrentPositionTo,
 * returning an empty clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.PairRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class PushPointHandler extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context)
	{
		PairRecord pairRecord = (PairRecord)record;
		// The pair is read in reverse: the second value is the point's first coordinate, so first
		// 4 and second 9 give Point3(9, 4).
		context.copyCurrentPositionTo(new Point3(pairRecord.getSecond(), pairRecord.getFirst()));
		return ClipRegion.createEmpty();
	}
}
