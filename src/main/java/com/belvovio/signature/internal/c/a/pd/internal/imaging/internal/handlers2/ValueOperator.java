/*
 * Reads and writes a record that is a single int, kept as the int value of a FlagsByteHolder.
 * decode wraps the object in slot 0, reads the int and stores the holder back in slot 0. encode
 * writes the same int, so the record is one int both ways.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.FlagsByteHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

/**
 * Operator for simple value data
 */
public class ValueOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // The previous slot-0 object goes into the constructor, and the holder replaces it in the
        // array; the result is always true.
        FlagsByteHolder element = new FlagsByteHolder(pdfObjectBases[0]);
        element.setIntValue(dataReader.readInt());
        pdfObjectBases[0] = element;
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        FlagsByteHolder element = TypeHelper.cast(obj, FlagsByteHolder.class);
        // encode works on the FlagsByteHolder obtained through TypeHelper.cast and writes nothing
        // besides this int.
        dataWriter.writeInt(element.getIntValue());
    }
}
