/*
 * Record type 25 decodes a color through ColorRecord and, when processed, makes it the renderer's
 * background color.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class RecordType25Handler extends ColorRecord
{
	@Override
	public int getType()
	{
		return 25;
	}

	@Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
	{
		// Null reaches the renderer if readFrom was skipped.
		renderer.setBackgroundColor(color);
	}
}
