/*
 * Serializes an Os22xHeader as two long values, width then height, followed by a bounds rectangle.
 * The rectangle's encoding depends on the record's extended flag. The flag is not written to the
 * stream here; both methods test it on the record, so both sides must see the same flag value for
 * the bytes to line up.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.serialization.RectangleF2ExtendedSerializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.serialization.RectangleF2Serializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.records.Os22xHeader;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class ConditionalHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] obj, DataReader reader, ReadContext context) {
        Os22xHeader value = new Os22xHeader(obj[0]);

        // Width and height are read as longs, and write emits the getter values in the same
        // width-then-height order.
        value.setWidth(reader.readLong());
        value.setHeight(reader.readLong());

        RectangleF2 rect;
        // Extended records use RectangleF2ExtendedSerializer and all others use
        // RectangleF2Serializer. The choice is made before the bounds are set on the header.
        if (value.isExtended()) {
            rect = RectangleF2ExtendedSerializer.read(reader);
        } else {
            rect = RectangleF2Serializer.read(reader);
        }
        value.setBounds(rect);

        obj[0] = value;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter writer, WriteContext context) {
        Os22xHeader value = TypeHelper.cast(obj, Os22xHeader.class);

        writer.write(value.getWidth());
        writer.write(value.getHeight());

        // write tests the same flag, so a record read with the extended layout is written back
        // with it.
        if (value.isExtended()) {
            RectangleF2ExtendedSerializer.write(value.getBounds(), writer);
        } else {
            RectangleF2Serializer.write(value.getBounds(), writer);
        }
    }
}
