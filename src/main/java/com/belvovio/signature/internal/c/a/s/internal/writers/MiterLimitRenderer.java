/*
 * Copies the miter limit from a PenStyle record into the render context. Because the cast is
 * unchecked, a record of another type raises ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenStyle;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class MiterLimitRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setMiterLimit(((PenStyle)record).getMiterLimit());
	}
}
