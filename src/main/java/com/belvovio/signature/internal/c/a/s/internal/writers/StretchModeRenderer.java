/*
 * Sets the context's stretch mode from the value held in a StretchModeRecord. Any record of
 * another type fails at the unchecked cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.StretchModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class StretchModeRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setStretchMode(((StretchModeRecord)record).getStretchMode());
	}
}
