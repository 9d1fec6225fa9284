/*
 * Rescales the device context's window size by two ratios taken from a rectangle record, keeps the
 * window's location, and then refreshes the aspect so it reflects the new window.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortRect;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ScaleOperator extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext g, WmfDeviceContext context)
	{
		ShortRect r = (ShortRect)record;
		
		float w = context.getWindow().getWidth();
		float h = context.getWindow().getHeight();

		// Width becomes w*bottom/right and height h*top/left, each plus 0.5 before conversion; for
		// a width of 800 with bottom 3 and right 4 that is 600.5 passed to convert.
		context.copyWindowTo(new Rectangle2(context.getWindow().getLocation().copy(), new Size2(TypeHelper.convert(w * r.getBottom() / r.getRight() + 0.5, 14), TypeHelper.convert((h * r.getTop() / r.getLeft()) + 0.5, 14))));
		context.updateAspect();
		
		return ClipRegion.createEmpty();
	}		
}
