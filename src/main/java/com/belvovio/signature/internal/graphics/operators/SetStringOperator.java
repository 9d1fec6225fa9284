/*
 * Copies the style carried by a style-reference record into the device context and returns an
 * empty region, so it changes drawing state but produces no region of its own.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.StyleRef;

public class SetStringOperator extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext g, WmfDeviceContext context)
	{
		// Only StyleRef records may reach this handler; the cast fails with ClassCastException
		// otherwise.
		StyleRef r = (StyleRef)record;
		context.setStyle(r.getStyle());
		return ClipRegion.createEmpty();
	}
}
