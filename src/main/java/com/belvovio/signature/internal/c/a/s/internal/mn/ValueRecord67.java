package com.belvovio.signature.internal.c.a.s.internal.mn;

import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.emf5.Int32Record;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;

/**
 * Type 67 record carrying a single integer.
 */
public final class ValueRecord67 extends Int32Record
{
    @Override
    public int getType()
    {
        return 67;
    }

    /**
     * Translates the record to the renderer.
     * @param emfRenderer The renderer.
     * @param metafile The metafile.
     * @param statefulRecordId Record identifier.
     */
    @Override
    protected void processRecord(EmfRenderer emfRenderer, Metafile metafile, int statefulRecordId)
        throws ChainedException
    {
        // Forwards the 32-bit value read by Int32Record unchanged; the record identifier parameter
        // is not used here.
        emfRenderer.applyValue(value);
    }
}
