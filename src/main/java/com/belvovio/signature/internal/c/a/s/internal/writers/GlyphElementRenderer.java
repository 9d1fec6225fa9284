/*
 * Handles glyph element records by casting them and then always throwing NotImplementedException.
 * Nothing is written to the context.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.GlyphElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class GlyphElementRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		// The cast runs before the throw, so a record of the wrong type gets ClassCastException
		// rather than NotImplementedException.
		GlyphElement ext = (GlyphElement)record;
		throw new NotImplementedException();
	}
}
