/*
 * Turns a bitmap record into a clip region built from its x, y, stride and depth, without touching
 * the device context.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.BitmapRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class QuadOperator extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext g, WmfDeviceContext context)
	{
		// The cast assumes only BitmapRecord instances reach this handler; any other record type
		// throws ClassCastException.
		BitmapRecord quad = (BitmapRecord)record;
		return new ClipRegion(quad.getX(), quad.getY(), quad.getStride(), quad.getDepth());		
	}
}
