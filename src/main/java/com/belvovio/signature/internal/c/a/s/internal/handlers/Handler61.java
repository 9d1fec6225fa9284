/*
 * Handles payload-free record type 61 by asking the renderer to close the current figure; the
 * metafile and record count are ignored, so the step depends only on renderer state.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers;

import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.EmptyRecord;

public final class Handler61 extends EmptyRecord {
    @Override
    public int getType() {
        return 61;
    }

    @Override
    public void processRecord(EmfRenderer renderer, Metafile metafile, int records)
            throws ChainedException {
        renderer.closeFigure();
    }
}
