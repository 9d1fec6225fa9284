/*
 * Reads and writes a DibHeader whose only stream content handled here is its color table. read
 * wraps obj[0] in a DibHeader, lets ColorTableSerializer consume the table and stores the result
 * back into slot 0. write hands the table to the same serializer, so ColorTableSerializer alone
 * defines the table's layout in both directions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.serialization.ColorTableSerializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.records.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class DelegatingHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] obj, DataReader reader, ReadContext context) {
        DibHeader value = new DibHeader(obj[0]);

        value.setColorTable(ColorTableSerializer.read(reader));

        // The caller's array element is replaced with the typed header, and read returns true in
        // every case.
        obj[0] = value;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter writer, WriteContext context) {
        DibHeader value = TypeHelper.cast(obj, DibHeader.class);
        ColorTableSerializer.write(value.getColorTable(), writer);
    }
}
