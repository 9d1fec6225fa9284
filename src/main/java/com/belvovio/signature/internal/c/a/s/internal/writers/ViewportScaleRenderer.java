/*
 * Scales the viewport's width and height by the record's numerator-to-denominator ratios, keeps
 * its location, and then recomputes the unit scale.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RectRecord2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ViewportScaleRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		RectRecord2 rec = (RectRecord2)record;
		// Width and height are read as floats before the viewport is replaced, so both products
		// start from the old size.
		float scaleX = context.getViewport().getWidth();
		float scaleY = context.getViewport().getHeight();
		// Each new dimension is old size times num divided by denom, plus 0.5, then converted to
		// int, e.g. width 100 with XNum 3 and XDenom 2 gives 150.5, and height 40 with YNum 1 and
		// YDenom 4 gives 10.5.
		context.setViewport(new Rectangle2(context.getViewport().getLocation().toPoint(), new Size2(
			TypeHelper.unboxToInt(scaleX * rec.getXNum() / rec.getXDenom() + .5, 14),
			TypeHelper.unboxToInt(scaleY * rec.getYNum() / rec.getYDenom() + .5, 14))));
		// Runs after the new size is set so the scale reflects it.
		context.updateUnitScale();
	}
}
