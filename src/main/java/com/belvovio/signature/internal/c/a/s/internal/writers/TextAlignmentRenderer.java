/*
 * Copies the text alignment mode from a TextAlignmentRecord into the render context for later text
 * output. Records of other types fail at the cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TextAlignmentRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class TextAlignmentRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setTextAlignmentMode(((TextAlignmentRecord)record).getTextAlignmentMode());
	}
}
