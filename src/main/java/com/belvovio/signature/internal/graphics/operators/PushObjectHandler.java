/*
 * Adds a fresh plain Object to the device context's object list, ignoring the record, and returns
 * an empty clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class PushObjectHandler extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context)
	{
		// Each call creates a new instance, so entries made here never share identity.
		context.addObject(new Object());
		return ClipRegion.createEmpty();
	}
}
