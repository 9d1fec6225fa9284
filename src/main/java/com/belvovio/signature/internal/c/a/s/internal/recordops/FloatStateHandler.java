/*
 * Copies an integer index and a float value from one record into two separate canvas state
 * setters.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.ByteIntAccessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class FloatStateHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        ByteIntAccessor accessor = (ByteIntAccessor)record;
        int index = accessor.getIndex();
        float value = accessor.getValue();
        // The integer state is set before the float state; the index is not masked here, unlike in
        // the byte handlers, so values outside 0..255 reach the canvas as they are.
        renderer.getCanvas().setIntState(index);
        renderer.getCanvas().setFloatState(value);
    }
}
