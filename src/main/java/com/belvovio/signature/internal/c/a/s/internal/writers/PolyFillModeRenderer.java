/*
 * Copies the fill mode of a SetPolyFillModeRecord into the render context as its polygon fill
 * mode. Records of other types fail at the cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SetPolyFillModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class PolyFillModeRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setPolyFillMode(((SetPolyFillModeRecord)record).getFillMode());
	}
}
