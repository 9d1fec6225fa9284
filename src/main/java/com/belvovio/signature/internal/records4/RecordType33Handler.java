/*
 * Record type 33 carries no payload, since EmptyRecord covers parsing, and processing only tells
 * the renderer to end the current path.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.EmptyRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class RecordType33Handler extends  EmptyRecord
{

    @Override
    public int getType()
	{
		return 33;
	}

	@Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
	{
		// Needs no fields, so it gives the same result however often it is processed.
		renderer.endPath();
	}
}
