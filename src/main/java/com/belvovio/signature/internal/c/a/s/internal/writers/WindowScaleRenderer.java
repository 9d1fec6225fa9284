/*
 * Scales the window's width and height by the ratios from a WindowScaleRecord, keeps its location,
 * and then recomputes the unit scale.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.WindowScaleRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class WindowScaleRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		WindowScaleRecord rec = (WindowScaleRecord)record;
		// Width and height are captured as floats before setWindow, so both new dimensions are
		// computed from the old size.
		float scaleX = context.getWindow().getWidth();
		float scaleY = context.getWindow().getHeight();
		// Each new dimension is old size times num divided by denom, plus 0.5, then converted to
		// int, e.g. width 200 with XNum 1 and XDenom 3 gives about 67.17, and height 90 with YNum
		// 2 and YDenom 1 gives 180.5.
		context.setWindow(new Rectangle2(context.getWindow().getLocation().toPoint(), new Size2(
			TypeHelper.unboxToInt(scaleX * rec.getXNum() / rec.getXDenom() + .5, 14),
			TypeHelper.unboxToInt(scaleY * rec.getYNum() / rec.getYDenom() + .5, 14))));
		// Runs after the new size is stored so the scale reflects it.
		context.updateUnitScale();
	}
}
