/*
 * Record type 11 gets a width and height from SizeRecord and, when processed, sets them as the
 * renderer's viewport extent.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class RecordType11Handler extends SizeRecord
{
	@Override
	public int getType()
	{
		return 11;
	}

    @Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
	{
		// Null if readFrom never ran.
		renderer.setViewportExtent(size);
	}
}
