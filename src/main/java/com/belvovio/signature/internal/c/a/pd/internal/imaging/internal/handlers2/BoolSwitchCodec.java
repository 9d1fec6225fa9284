/*
 * Reads and writes a record body made of a single rectangle, stored on an IDoubleTimeline built
 * around the incoming object. The wrapper's compressed flag chooses between the compressed and the
 * float rectangle serializer. write tests the same flag, so a record read in one form is written
 * back in that form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.CompressedRectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.FloatRectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class BoolSwitchCodec extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] objects, DataReader input, ReadContext context) {
        IDoubleTimeline wrapper = new IDoubleTimeline(objects[0]);
        // Nothing has been read from input before this test, so the compressed flag must come from
        // the wrapped object itself.
        if (wrapper.isCompressed()) {
            wrapper.setRect(CompressedRectSerializer.read(input));
        } else {
            wrapper.setRect(FloatRectSerializer.read(input));
        }
        // The wrapper replaces the original entry in objects[0], and the method always reports
        // success.
        objects[0] = wrapper;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter output, WriteContext context) {
        IDoubleTimeline wrapper = TypeHelper.castTo(obj, IDoubleTimeline.class);
        // The same flag test as in read keeps the written rectangle in the form the reader will
        // expect.
        if (wrapper.isCompressed()) {
            CompressedRectSerializer.write(wrapper.getRect(), output);
        } else {
            FloatRectSerializer.write(wrapper.getRect(), output);
        }
    }
}
