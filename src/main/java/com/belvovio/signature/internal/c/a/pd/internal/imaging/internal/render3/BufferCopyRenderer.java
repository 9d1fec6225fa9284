/*
 * Copies the bytes of a BufferCopyRecord into the canvas buffer of the render target's context,
 * overwriting it in place from the record's offset onward. The record is cast first, and a record
 * of another type raises ArgumentException before any byte is written. The floats flag is not
 * read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ObjectEntry;
import com.belvovio.signature.internal.c.a.pd.internal.records.BufferCopyRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;

public class BufferCopyRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase objectBase, boolean floats, RenderTarget renderTarget) {
        BufferCopyRecord bufferCopyRecord = TypeHelper.castTo(objectBase, BufferCopyRecord.class);
        // A null cast result means this renderer cannot handle the record; the message joins this
        // renderer's type name with the record's type name.
        if (bufferCopyRecord == null)
            throw new ArgumentException(StringUtils.concat(new String[] { TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(objectBase).getTypeName() })); 
        ObjectEntry buffer1 = renderTarget.getContext().getCanvas().getBuffer();
        // copy the record's data into the canvas buffer, starting at the record's offset, as far as it fits
        int num = bufferCopyRecord.getOffset();
        // A negative offset would index before the buffer's start, so the record is skipped
        // silently and the buffer stays unchanged.
        if (num < 0)
            return;
        // Copying stops when either array runs out: with 5 source bytes, a 10-byte buffer and
        // offset 8, only source bytes 0 and 1 reach slots 8 and 9, and the rest are dropped.
        for (int i = 0; i < bufferCopyRecord.getValue().getData().length && num < buffer1.getData().length; num++, i++)
            buffer1.getData()[num] = bufferCopyRecord.getValue().getData()[i];
    }
}
