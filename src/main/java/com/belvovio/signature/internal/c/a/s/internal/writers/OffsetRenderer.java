/*
 * Sets the context offset to the value of getOffset12 on an OffsetElement record. Other record
 * types fail at the unchecked cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class OffsetRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setOffset(((OffsetElement)record).getOffset12());
	}
}
