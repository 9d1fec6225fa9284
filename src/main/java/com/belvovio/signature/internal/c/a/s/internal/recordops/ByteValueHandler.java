/*
 * Forwards an index and count pair from the record to the renderer itself rather than to its
 * canvas.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.core.graphics.support.internal.records.IndexCountValue;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class ByteValueHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        IndexCountValue value = (IndexCountValue)record;
        // Only the index is masked to 0..255, so an index stored as -2 arrives as 254, while the
        // count passes through unchanged.
        renderer.setIndexValue(value.getIndex() & 255, value.getCount());
    }
}
