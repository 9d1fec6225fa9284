/*
 * Hands an object reference record's target to the device context's setBrush and returns an empty
 * clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.ObjectRef;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class SetColorHandler extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context)
	{
		// The target goes through as read; this handler does no lookup or type check on it.
		context.setBrush(((ObjectRef)record).getTarget());
		return ClipRegion.createEmpty();
	}
}
