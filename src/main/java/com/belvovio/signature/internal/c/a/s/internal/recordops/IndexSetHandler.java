/*
 * Passes the record's count to the renderer's restorePath call, with no masking or range check.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.CountValue;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class IndexSetHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        // The count is read after casting the record to CountValue, so any other record type
        // throws ClassCastException before the renderer is touched.
        renderer.restorePath(((CountValue)record).getCount());
    }
}
