/*
 * Builds a clip region from a four-value record and returns it, leaving the device context
 * unchanged.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuadRecordAlt;

public class RectangleOperator extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext g, WmfDeviceContext context)
	{
		ShortQuadRecordAlt r = (ShortQuadRecordAlt)record;
		
		// Fields go to ClipRegion.of in reverse, getFourth first and getFirst last, so the
		// record's stored order is the opposite of the argument order.
		return ClipRegion.of(r.getFourth(), r.getThird(), r.getSecond(), r.getFirst());
				
	}
}
