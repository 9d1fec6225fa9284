/*
 * Attaches a single int to the object in slot 0. read wraps that object in a ValueHolder filled
 * from one int read, and write emits that int back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.ValueHolder;

public class WrapWithValueHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] pdfObjectBaseArr, DataReader dataReader, ReadContext readContext) {
        ValueHolder valueHolder = new ValueHolder(pdfObjectBaseArr[0]);
        valueHolder.setValue(dataReader.readInt());
        pdfObjectBaseArr[0] = valueHolder;
        return true;
    }

    @Override
    public void write(PdfObjectBase value, DataWriter writer, WriteContext context) {
        writer.writeInt(TypeHelper.castTo(value, ValueHolder.class).getValue());
    }
}
