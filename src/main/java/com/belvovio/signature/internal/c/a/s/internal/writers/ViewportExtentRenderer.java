/*
 * Replaces the viewport's size with the extent from an ExtentRecord3, keeps its current location,
 * and then recomputes the unit scale.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class ViewportExtentRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		ExtentRecord3 ext = (ExtentRecord3)record;
		// Builds a new Rectangle2 from the old location, e.g. a viewport at (10,20) sized 100x50
		// given extent 200x80 becomes (10,20) sized 200x80.
		context.setViewport(new Rectangle2(context.getViewport().getLocation().toPoint(), ext.getExtent().getValue().toSize()));
		// Must follow setViewport so the scale reflects the new extent.
		context.updateUnitScale();
	}
}
