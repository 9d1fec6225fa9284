/*
 * Moves the viewport to the origin from an OriginRecord while keeping its current size, then
 * recomputes the unit scale.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OriginRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class ViewportOriginRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		OriginRecord pt = (OriginRecord)record;
		// Only the location changes, e.g. a 100x50 viewport at (0,0) given origin (30,40) becomes
		// 100x50 at (30,40).
		context.setViewport(new Rectangle2(pt.getOrigin().getValue().toPoint(), context.getViewport().getSize().toSize()));
		// Called after the viewport is replaced, so the scale uses the new origin.
		context.updateUnitScale();
	}
}
