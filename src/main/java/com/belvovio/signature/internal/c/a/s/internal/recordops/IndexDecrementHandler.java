/*
 * Sets the canvas index from a one-byte record value, converting it to a zero-based index.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.ByteAccessorD;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class IndexDecrementHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        // the stored byte is one-based
        int index = (((ByteAccessorD)record).getByteValue() & 255) - 1;
        // The mask runs before the subtraction, so a stored 1 gives 0, a stored -1 gives 254, and
        // a stored 0 gives -1, which is passed on as it is.
        renderer.getCanvas().setIndex(index);
    }
}
