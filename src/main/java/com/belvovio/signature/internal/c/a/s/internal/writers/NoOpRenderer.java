/*
 * Accepts any record and leaves the render context untouched, which lets the record be passed over
 * silently.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class NoOpRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
	}
}
