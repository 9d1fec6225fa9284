/*
 * Reads and writes a header record in a fixed order: border data through BorderSerializer, then
 * three ints stored as size, planes and bit count. read wraps the object in slot 0 in a
 * HeaderHolder, and write casts back and mirrors the same layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.BorderSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.HeaderHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public final class WrapWithFlagsHandler extends BaseOperator {
    /**
     * Field order here must stay identical to write, because the stream has no tags to tell the
     * values apart.
     */
    @Override
    public boolean read(PdfObjectBase[] pdfObjectBaseArr, DataReader dataReader, ReadContext readContext) {
        HeaderHolder headerHolder = new HeaderHolder(pdfObjectBaseArr[0]);
        headerHolder.setBorderData(BorderSerializer.read(dataReader));
        headerHolder.setSize(dataReader.readInt());
        headerHolder.setPlanes(dataReader.readInt());
        headerHolder.setBitCount(dataReader.readInt());
        pdfObjectBaseArr[0] = headerHolder;
        return true;
    }

    @Override
    public void write(PdfObjectBase value, DataWriter writer, WriteContext context) {
        // The value must be convertible to HeaderHolder via TypeHelper.castTo before any field can
        // be written.
        HeaderHolder headerHolder = TypeHelper.castTo(value, HeaderHolder.class);
        BorderSerializer.write(headerHolder.getBorderData(), writer);
        writer.writeInt(headerHolder.getSize());
        writer.writeInt(headerHolder.getPlanes());
        writer.writeInt(headerHolder.getBitCount());
        // After the record is written, the shared flags field on the write context is reset to 0.
        // Any operator that runs later with the same context sees it cleared.
        context.flags = 0;
    }
}
