/*
 * Reads and writes a record that is one int, kept as the value of a SingleValueHolder. decode
 * wraps the object in slot 0, reads the int and stores the holder back in slot 0. encode writes
 * that same int, so the record is one int both ways.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.SingleValueHolder;

/**
 * Operator for single value data
 */
public class SingleValueOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // The previous slot-0 object goes into the constructor, and the new holder takes its place
        // in the array; the result is always true.
        SingleValueHolder element = new SingleValueHolder(pdfObjectBases[0]);
        element.setValue(dataReader.readInt());
        pdfObjectBases[0] = element;
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        SingleValueHolder element = TypeHelper.cast(obj, SingleValueHolder.class);
        // encode works on the SingleValueHolder obtained through TypeHelper.cast and writes
        // nothing besides this int.
        dataWriter.writeInt(element.getValue());
    }
}
