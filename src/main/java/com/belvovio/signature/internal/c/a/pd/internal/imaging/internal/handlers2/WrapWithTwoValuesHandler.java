/*
 * Attaches two unsigned 16-bit values to the object in slot 0. read wraps that object in a
 * TwoValuesHolder and fills first then second, and write emits the two values back in the same
 * order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.TwoValuesHolder;

public class WrapWithTwoValuesHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] pdfObjectBaseArr, DataReader dataReader, ReadContext readContext) {
        TwoValuesHolder twoValuesHolder = new TwoValuesHolder(pdfObjectBaseArr[0]);
        twoValuesHolder.setFirst(dataReader.readUInt16());
        twoValuesHolder.setSecond(dataReader.readUInt16());
        pdfObjectBaseArr[0] = twoValuesHolder;
        return true;
    }

    @Override
    public void write(PdfObjectBase value, DataWriter writer, WriteContext context) {
        TwoValuesHolder twoValuesHolder = TypeHelper.castTo(value, TwoValuesHolder.class);
        writer.write(twoValuesHolder.getFirst());
        writer.write(twoValuesHolder.getSecond());
    }
}
