/*
 * Handles payload-free record type 68 by asking the renderer to fill its current path; the
 * metafile and record count arguments are unused, so the result depends on renderer state alone.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers;

import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.EmptyRecord;

public final class Handler68 extends EmptyRecord {
    @Override
    public int getType() {
        return 68;
    }

    @Override
    public void processRecord(EmfRenderer renderer, Metafile metafile, int records)
            throws ChainedException {
        renderer.fillPath();
    }
}
