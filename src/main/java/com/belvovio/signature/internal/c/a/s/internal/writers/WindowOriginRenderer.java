/*
 * Moves the window to the origin held by an OriginReference record, keeps its current size, and
 * then recomputes the unit scale.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OriginReference;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class WindowOriginRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		// The origin's wrapped value is converted to a Point3 here and then converted again with
		// toPoint when the rectangle is built.
		Point3 pt = ((OriginReference)record).getOrigin().getValue().toPoint();
		// Only the location changes, e.g. a 100x100 window at (0,0) given origin (-50,-50) stays
		// 100x100 at (-50,-50).
		context.setWindow(new Rectangle2(pt.toPoint(), context.getWindow().getSize().toSize()));
		// Called after the window is replaced, so the scale sees the new origin.
		context.updateUnitScale();
	}
}
