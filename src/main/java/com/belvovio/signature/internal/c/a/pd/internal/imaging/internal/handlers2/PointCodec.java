/*
 * Reads and writes a PointRecord body: an attributes id and a unit as int32 values, a source
 * rectangle always in float form, then a destination rectangle whose form depends on the record's
 * compressed flag. The flag affects only the destination; the source layout never changes. read
 * and write use the same field order, and round-tripping a record depends on that.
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
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.PointRecord;

public class PointCodec extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] objects, DataReader input, ReadContext context) {
        PointRecord wrapper = new PointRecord(objects[0]);
        // The two ints come first in the stream, ahead of both rectangles, so they must be read
        // before either rectangle.
        wrapper.setAttributesId(input.readInt32());
        wrapper.setUnit(input.readInt32());
        wrapper.setSourceRect(FloatRectSerializer.read(input));
        // The compressed flag is not read from input here, so it comes from the wrapped object. It
        // must give the same answer on write for the destination bytes to round-trip.
        if (wrapper.isCompressed()) {
            wrapper.setDestinationRect(CompressedRectSerializer.read(input));
        } else {
            wrapper.setDestinationRect(FloatRectSerializer.read(input));
        }
        objects[0] = wrapper;
        // The record replaces objects[0], and success is always reported.
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter output, WriteContext context) {
        PointRecord wrapper = TypeHelper.castTo(obj, PointRecord.class);
        output.writeInt32(wrapper.getAttributesId());
        output.writeInt32(wrapper.getUnit());
        FloatRectSerializer.write(wrapper.getSourceRect(), output);
        if (wrapper.isCompressed()) {
            CompressedRectSerializer.write(wrapper.getDestinationRect(), output);
        } else {
            FloatRectSerializer.write(wrapper.getDestinationRect(), output);
        }
    }
}
