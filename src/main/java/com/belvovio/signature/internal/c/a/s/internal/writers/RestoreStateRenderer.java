/*
 * Passes the saved-DC value of a SaveDcRecord to the context's restoreState, undoing state that an
 * earlier save pushed. Other record types fail at the cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SaveDcRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class RestoreStateRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.restoreState(((SaveDcRecord)record).getSavedDc());
	}
}
