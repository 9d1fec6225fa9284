/*
 * Wraps the object in slot 0 in a WrapperH; neither read nor write moves the stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.WrapperH;

public class SimpleWrapHandlerH extends BaseOperator {
    /**
     * Leaves the reader position unchanged and always succeeds. Afterward, slot 0 holds a WrapperH
     * built around the earlier object.
     */
    @Override
    public boolean read(PdfObjectBase[] pdfObjectBaseArr, DataReader dataReader, ReadContext readContext) {
        pdfObjectBaseArr[0] = new WrapperH(pdfObjectBaseArr[0]);
        return true;
    }

    /**
     * Writes no bytes, so it pairs with read, which expects none for this record.
     */
    @Override
    public void write(PdfObjectBase value, DataWriter writer, WriteContext context) {
    }
}
