/*
 * Serializes a record made of two rectangles and an int count, in that fixed order. read builds a
 * BitmapException around obj[0], fills the three fields from the stream and puts the result back
 * into slot 0. write emits the same fields in the same order, so any change must be made in both
 * methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.serialization.RectangleF2Serializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.records.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class CompoundHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] obj, DataReader reader, ReadContext context) {
        BitmapException value = new BitmapException(obj[0]);

        // The stream carries no field markers, so the first rectangle must be read before the
        // second. Reordering these calls without changing write would swap the two rectangles on
        // every read.
        value.setFirst(RectangleF2Serializer.read(reader));
        value.setSecond(RectangleF2Serializer.read(reader));
        value.setCount(reader.readInt());

        obj[0] = value;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter writer, WriteContext context) {
        BitmapException value = TypeHelper.cast(obj, BitmapException.class);

        RectangleF2Serializer.write(value.getFirst(), writer);
        RectangleF2Serializer.write(value.getSecond(), writer);
        // The count is written last, after both rectangles, to mirror read.
        writer.writeInt(value.getCount());
    }
}
