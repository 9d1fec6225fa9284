/*
 * Sets the context's ROP2 mode from the value in a Rop2ModeRecord. The record is cast without a
 * check, so other types raise ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.Rop2ModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class Rop2ModeRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setRop2Mode(((Rop2ModeRecord)record).getRop2Mode());
	}
}
