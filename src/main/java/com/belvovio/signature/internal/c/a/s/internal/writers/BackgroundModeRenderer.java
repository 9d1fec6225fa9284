/*
 * Copies the background mode from a BackgroundFill record into the shared render context, so that
 * later drawing uses it. The record is cast without a check, so any other record type fails with
 * ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BackgroundFill;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class BackgroundModeRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setBackgroundMode(((BackgroundFill)record).getBackgroundMode());
	}
}
