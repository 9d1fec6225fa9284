/*
 * Reads and writes a record of a count int followed by a values array whose layout is picked by
 * the holder's isFlag15 test. decode passes the count read from the stream to the serializer.
 * encode writes the array length as the count, then the array in the same layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.CountedArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PatternArrayHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

/**
 * Operator for a record holding a counted array of values
 */
public class PixelRunOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // isFlag15 is tested before this method sets any field on the holder, so nothing read here
        // can change which layout is used.
        PatternArrayHolder element = new PatternArrayHolder(pdfObjectBases[0]);
        
        // Read count
        int count = dataReader.readInt();
        
        // Read values based on flag
        if (element.isFlag15()) {
            // Example: with a count of 3, read(3, dataReader) is called in either branch; only the
            // serializer, and so the layout, differs.
            element.setValues(CountedArraySerializer.read(count, dataReader));
        } else {
            element.setValues(ArraySerializer.read(count, dataReader));
        }
        
        pdfObjectBases[0] = element;
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        // getValues() must be non-null, since its length is written as the count before the
        // values.
        PatternArrayHolder element = TypeHelper.cast(obj, PatternArrayHolder.class);
        
        // Write count
        dataWriter.writeInt(element.getValues().length);
        
        // Write values based on flag
        if (element.isFlag15()) {
            // Uses the same isFlag15 test as decode, so a record written here is read back in the
            // same layout.
            CountedArraySerializer.write(element.getValues(), dataWriter);
        } else {
            ArraySerializer.write(element.getValues(), dataWriter);
        }
    }
}
