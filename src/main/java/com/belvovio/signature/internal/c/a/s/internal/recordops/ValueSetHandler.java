/*
 * Passes the low bits read from a short-valued record to the canvas, with no further masking here.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records7.ShortAccessor;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class ValueSetHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        ShortAccessor accessor = (ShortAccessor)record;
        // The handler applies no mask of its own and forwards getLowBits as returned; a record of
        // the wrong type throws ClassCastException at the cast.
        renderer.getCanvas().setLowBits(accessor.getLowBits());
    }
}
