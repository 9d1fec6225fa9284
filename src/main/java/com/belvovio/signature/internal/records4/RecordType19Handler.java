/*
 * Record type 19 reads one integer via Int32Record and, when processed, forwards it to the
 * renderer's setFillMode.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.Int32Record;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class RecordType19Handler  extends Int32Record
{
    @Override
    public int getType()
    {
        return 19;
    }

	@Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
    {
		// The raw value goes straight through, so an out-of-range number is the renderer's to
		// handle.
		renderer.setFillMode(this.value);
    }

}
