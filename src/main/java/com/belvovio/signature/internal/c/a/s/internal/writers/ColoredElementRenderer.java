/*
 * Sets the context's element color from a ColoredElement record, converting its color to an ARGB
 * int through toColor. It fails at the cast for any other record type.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ColoredElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class ColoredElementRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setElementColor(((ColoredElement)record).getColor().toColor().toArgb());
	}
}
