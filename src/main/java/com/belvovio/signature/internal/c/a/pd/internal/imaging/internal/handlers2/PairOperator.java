/*
 * Reads and writes a record of exactly two floats held in a OneEraCalendar, which replaces the
 * object in slot 0 on decode. The first float is read first and written first, and encode must
 * keep that order for a round trip.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.OneEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

/**
 * Operator for pair of values
 */
public class PairOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // The holder is built from the current slot-0 object and put back in the same slot, so the
        // caller finds the result in the array.
        OneEraCalendar element = new OneEraCalendar(pdfObjectBases[0]);
        
        // Read two float values
        element.setFirst(dataReader.readFloat());
        // No count, flag or kind comes before the floats, so this record always has the same fixed
        // size.
        element.setSecond(dataReader.readFloat());
        
        pdfObjectBases[0] = element;
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        OneEraCalendar element = TypeHelper.cast(obj, OneEraCalendar.class);
        
        // Write two float values
        dataWriter.writeFloat(element.getFirst());
        // Written in the same order as decode reads them; swapping these would exchange first and
        // second on the next read.
        dataWriter.writeFloat(element.getSecond());
    }
}
