/*
 * Replaces the window's size with the extent from an ExtentRecord, keeps its current location, and
 * then recomputes the unit scale.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtentRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class WindowExtentRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		ExtentRecord ext = (ExtentRecord)record;
		// A new Rectangle2 is built, e.g. a window at (5,5) sized 10x10 given extent 1000x500
		// becomes (5,5) sized 1000x500.
		context.setWindow(new Rectangle2(context.getWindow().getLocation().toPoint(), ext.getExtent().getValue().toSize()));
		// Must come after setWindow so the scale uses the new extent.
		context.updateUnitScale();
	}
}
