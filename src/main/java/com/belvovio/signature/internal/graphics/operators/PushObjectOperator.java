/*
 * Handles a record by adding one new, empty Object to the device context and returning an empty
 * region; the record's contents are never read, so each call makes one addObject call whatever the
 * record holds.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class PushObjectOperator extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext g, WmfDeviceContext context)
	{
		context.addObject(new Object());
		return ClipRegion.createEmpty();
						
	}
}
