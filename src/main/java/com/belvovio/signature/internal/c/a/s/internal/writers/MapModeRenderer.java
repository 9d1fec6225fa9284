/*
 * Sets the context's map mode from a SetMapModeRecord and then has the context recompute its unit
 * scale.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SetMapModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class MapModeRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setMapMode(((SetMapModeRecord)record).getMapMode());
		// Runs after setMapMode, so the recomputed scale is based on the new mode and not the old
		// one.
		context.updateUnitScale();
	}
}
