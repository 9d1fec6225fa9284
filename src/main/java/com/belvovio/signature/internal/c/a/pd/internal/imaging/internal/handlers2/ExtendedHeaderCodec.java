/*
 * Reads and writes a PdfDocument body. It holds four int32 fields (mode, flags, transform flag and
 * count), then count short values, a float point list and an optional matrix. Values read earlier
 * control how much follows: the count sizes the shorts, and the flags and count together size the
 * points. The transform flag decides whether a matrix follows, so the fields must be handled in
 * this exact order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.imaging.internal.structio.ArrayIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.FloatPointArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.MatrixSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class ExtendedHeaderCodec extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] objects, DataReader input, ReadContext context) {
        PdfDocument wrapper = new PdfDocument(objects[0]);
        wrapper.setMode(input.readInt32());
        wrapper.setFlags(input.readInt32());
        wrapper.setTransformFlag(input.readInt32());
        wrapper.setCount(input.readInt32());
        wrapper.setValues(ArrayIo.readShortArray(wrapper.getCount(), input));
        // If bit 4 of flags is set, there is one point; otherwise there is one point per value.
        // For example, flags 5 gives 5 & 4 = 4 and one point, while flags 3 gives 0 and count
        // points.
        int numRegions = 1;
        if ((wrapper.getFlags() & 4) != 4) {
            numRegions = wrapper.getCount();
        }
        wrapper.setPoints(FloatPointArraySerializer.read(numRegions, input));
        // The matrix is present only when the transform flag equals exactly 1; any other value,
        // such as 0 or 2, means no matrix bytes follow.
        if (wrapper.getTransformFlag() == 1) {
            wrapper.setMatrix(MatrixSerializer.read(input));
        }
        objects[0] = wrapper;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter output, WriteContext context) {
        PdfDocument wrapper = TypeHelper.castTo(obj, PdfDocument.class);
        output.writeInt32(wrapper.getMode());
        output.writeInt32(wrapper.getFlags());
        output.writeInt32(wrapper.getTransformFlag());
        output.writeInt32(wrapper.getCount());
        ArrayIo.writeShortArray(wrapper.getValues(), output);
        // write takes the points straight from the document. The reader works out their number
        // from flags and count, so the stored array must follow that rule for the bytes to read
        // back.
        FloatPointArraySerializer.write(wrapper.getPoints(), output);
        if (wrapper.getTransformFlag() == 1) {
            MatrixSerializer.write(wrapper.getMatrix(), output);
        }
    }
}
