/*
 * Handles payload-free record type 65 by asking the renderer to stroke its current path; nothing
 * is read from the metafile or the record count, so only renderer state matters.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers;

import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.EmptyRecord;

public final class Handler65 extends EmptyRecord {
    @Override
    public int getType() {
        return 65;
    }

    @Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int records)
            throws ChainedException {
        renderer.strokePath();
    }
}
