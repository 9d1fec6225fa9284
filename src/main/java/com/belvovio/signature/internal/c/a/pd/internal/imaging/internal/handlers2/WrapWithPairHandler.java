/*
 * Stores a pair of ints on the object in slot 0. read wraps the object in a PairHolder and fills
 * first then second from two int reads, and write emits them in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.PairHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class WrapWithPairHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] pdfObjectBaseArr, DataReader dataReader, ReadContext readContext) {
        // The original object is kept inside the holder, and the holder replaces it in the array
        // only after both ints have been read.
        PairHolder pairHolder = new PairHolder(pdfObjectBaseArr[0]);
        pairHolder.setFirst(dataReader.readInt());
        pairHolder.setSecond(dataReader.readInt());
        pdfObjectBaseArr[0] = pairHolder;
        return true;
    }

    /**
     * Writes first before second, the reverse of which would swap the values on the next read. The
     * value must be castable to PairHolder.
     */
    @Override
    public void write(PdfObjectBase value, DataWriter writer, WriteContext context) {
        PairHolder pairHolder = TypeHelper.castTo(value, PairHolder.class);
        writer.writeInt(pairHolder.getFirst());
        writer.writeInt(pairHolder.getSecond());
    }
}
