/*
 * Handles record type 59, which carries no payload, by asking the renderer to begin a path; the
 * handlers for types 60, 61, 65 and 68 end, close, stroke and fill it.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers;

import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.EmptyRecord;

public class Handler59 extends EmptyRecord {
    @Override
    public int getType() {
        return 59;
    }

    @Override
    public void processRecord(EmfRenderer renderer, Metafile metafile, int records)
            throws ChainedException {
        renderer.beginPath();
    }
}
