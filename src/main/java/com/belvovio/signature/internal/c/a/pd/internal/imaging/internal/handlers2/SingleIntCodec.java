/*
 * Reads and writes a body made of one int32 value, stored on a SingleIntRecord built around the
 * incoming object. read wraps the object, reads the value and replaces objects[0], always
 * returning true. write casts the object back and writes the value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.SingleIntRecord;

public class SingleIntCodec extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] objects, DataReader input, ReadContext context) {
        SingleIntRecord wrapper = new SingleIntRecord(objects[0]);
        // The body is one four-byte integer, and nothing else is read.
        wrapper.setValue(input.readInt32());
        objects[0] = wrapper;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter output, WriteContext context) {
        SingleIntRecord wrapper = TypeHelper.castTo(obj, SingleIntRecord.class);
        output.writeInt32(wrapper.getValue());
    }
}
