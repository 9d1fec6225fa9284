/*
 * Reads and writes a record made of a count int followed by a values array whose layout depends on
 * the holder's flag. decode wraps the object in slot 0 in a SizedFlagsHolder, fills it and stores
 * it back in slot 0. encode emits the same two parts in the same order.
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
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records3.SizedFlagsHolder;

/**
 * Operator for flagged data structures
 */
public class FlaggedOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // The old slot-0 object goes into the constructor and the filled holder takes its place,
        // so the result is returned through the array.
        SizedFlagsHolder element = new SizedFlagsHolder(pdfObjectBases[0]);
        
        // The count is stored as a field only; neither serializer call below is given it.
        element.setCount(dataReader.readInt());
        
        // Read data based on flag
        if (element.isFlagSet()) {
            // Whichever layout is read here must be the one encode writes under the same flag
            // test, or a round trip reads different bytes.
            element.setValues(CountedArraySerializer.read(dataReader));
        } else {
            element.setValues(ArraySerializer.read(dataReader));
        }
        
        pdfObjectBases[0] = element;
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        SizedFlagsHolder element = TypeHelper.cast(obj, SizedFlagsHolder.class);
        
        // Write count
        dataWriter.writeInt(element.getCount());
        
        // Write data based on flag
        if (element.isFlagSet()) {
            // The count written is the stored field, not the values length, and nothing in this
            // class keeps the two in step.
            CountedArraySerializer.write(element.getValues(), dataWriter);
        } else {
            ArraySerializer.write(element.getValues(), dataWriter);
        }
    }
}
