/*
 * Sets the context origin from an OriginLink record, converting the origin's wrapped value to a
 * point first. Any other record type fails at the cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OriginLink;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class OriginLinkRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setOrigin(((OriginLink)record).getOrigin().getValue().toPoint());
	}
}
