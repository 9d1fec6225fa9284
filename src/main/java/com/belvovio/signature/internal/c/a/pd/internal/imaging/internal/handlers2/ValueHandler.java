/*
 * Reads and writes an ImageCommonHolder whose whole stream form here is a single int value. read
 * wraps obj[0], sets the value and replaces slot 0 with the holder. write casts the record and
 * writes the value back as an int, so the stored value is unchanged by a round trip.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.records.ImageCommonHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class ValueHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] obj, DataReader reader, ReadContext context) {
        ImageCommonHolder value = new ImageCommonHolder(obj[0]);

        value.setValue(reader.readInt());

        // Replacing the element is how the typed holder reaches the caller; read returns true in
        // every case.
        obj[0] = value;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter writer, WriteContext context) {
        writer.writeInt(TypeHelper.cast(obj, ImageCommonHolder.class).getValue());
    }
}
