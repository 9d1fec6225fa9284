/*
 * Handles a record with no payload: decode reads nothing and only wraps the object in slot 0 in a
 * NoOpWrapHolder, and encode writes nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.records.NoOpWrapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

/**
 * NoOpWrapHolder operator - no operation wrapper
 */
public class NoOpWrapOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // No bytes are consumed, so the stream position after decode equals the one before, which
        // matches the empty encode. The replaced slot is the only output, and decode always
        // returns true.
        pdfObjectBases[0] = new NoOpWrapHolder(pdfObjectBases[0]);
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        // No data to encode for no-operation wrapper
    }
}
