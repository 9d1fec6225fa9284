/*
 * Reads a four-value record as a rectangle, combines it with the device context's current bounds
 * through ClipBounds.computeClip on the graphics context, and stores the rounded result back as
 * the context's bounds. It only changes state and returns an empty region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuadRecord;

public class MatrixConcatOperator extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext g, WmfDeviceContext context)
	{
		ShortQuadRecord r = (ShortQuadRecord)record;

		// The record's fields go to fromBounds from last to first, so getFourth supplies the first
		// bound and getFirst the last.
		Rectangle2 s1 = Rectangle2.fromBounds(
			r.getFourth(),
			r.getThird(),
			r.getSecond(),
			r.getFirst()).copy();

		Rectangle2 curClip = context.getBounds().copy();
		
		ClipBounds cb = new ClipBounds(curClip.copy());

		cb.setRect(s1.copy());
		
		// The computed clip is rounded to whole units before copyBoundsTo replaces the context
		// bounds with it.
		Rectangle2 newClip = Rectangle2.fromRectFRounded(cb.computeClip(g).toRectF()).copy();
		context.copyBoundsTo(newClip);

		return ClipRegion.createEmpty();
	}
}
