/*
 * Reads and writes a record that is a single int, kept as the count of a CountHolder. decode wraps
 * the slot-0 object, reads the int and stores the holder back in slot 0. encode writes that one
 * int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.CountHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

/**
 * Operator for simple value data
 */
public class SimpleValueOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // Slot 0 is both input and output: the old object is passed to the constructor and the
        // holder replaces it. decode always returns true.
        CountHolder element = new CountHolder(pdfObjectBases[0]);
        element.setCount(dataReader.readInt());
        pdfObjectBases[0] = element;
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        CountHolder element = TypeHelper.cast(obj, CountHolder.class);
        // The only data in this record; encode takes it from the CountHolder obtained through
        // TypeHelper.cast.
        dataWriter.writeInt(element.getCount());
    }
}
