/*
 * Record type 17 reuses Int32Record's single-integer payload and forwards it to the renderer's
 * setPolyFill when processed.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.Int32Record;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class RecordType17Handler extends Int32Record
{
	@Override
	public int getType()
	{
		return 17;
	}

    @Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
	{
		// The value is passed without a check, so any integer found in the record reaches the
		// renderer, valid mode or not.
		renderer.setPolyFill(this.value);
	}
}
