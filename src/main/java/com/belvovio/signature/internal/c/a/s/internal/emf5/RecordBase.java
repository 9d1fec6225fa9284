/*
 * Base for records that decode themselves from a byte array through readFrom and are replayed
 * through play, which requires an EmfRenderer and calls beginEmf on it before handing off to
 * processRecord.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf5;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.rendering6.EmfRenderer;
import java.io.IOException;

public abstract class RecordBase implements MetafileRecord {
    public abstract void readFrom(byte[] buf, int startIndex, int size) throws ChainedException, IOException;

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int metaReferenceCount) throws ChainedException {
        // The cast throws ClassCastException if any other kind of AbstractRenderer is passed.
        EmfRenderer emf = (EmfRenderer) renderer;

        emf.beginEmf();
        processRecord(emf, metafile, metaReferenceCount);
    }

    /**
     * Does nothing by default, so playing a subclass that does not override this only calls
     * beginEmf.
     */
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int metaReferenceCount) throws ChainedException {
    }
}
