/*
 * Handles a record with no data of its own: decode reads nothing and only wraps the object in slot
 * 0 in a WrapHolder, and encode writes nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.WrapHolder;

/**
 * Wrap operator - record without data of its own
 */
public class WrapOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // No bytes are read, so the stream position is unchanged, which matches the empty encode.
        // The wrapped object replaces slot 0, and the result is always true.
        pdfObjectBases[0] = new WrapHolder(pdfObjectBases[0]);
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        // No data to encode for wrap operator
    }
}
