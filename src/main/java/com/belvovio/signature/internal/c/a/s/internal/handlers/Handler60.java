/*
 * Handles record type 60, which carries no payload, by ending the path the renderer is building;
 * the metafile and record count passed to processRecord are not used here.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers;

import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.EmptyRecord;

public final class Handler60 extends EmptyRecord {
    @Override
    public int getType() {
        return 60;
    }

    @Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int records)
            throws ChainedException {
        renderer.endPath();
    }
}
