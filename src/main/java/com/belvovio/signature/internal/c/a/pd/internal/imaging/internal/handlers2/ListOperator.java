/*
 * Reads and writes a record of a kind int, a count int and a values array whose element layout is
 * chosen by the holder's flag. On read, the count is read separately and passed to the serializer.
 * On write, it is recomputed from the array length, so the framing matches what decode expects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.SizedArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ValueArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.ArrayHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

/**
 * Operator for list data
 */
public class ListOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // The slot-0 object is wrapped and then replaced by this holder; the return value is
        // always true.
        ArrayHolder element = new ArrayHolder(pdfObjectBases[0]);
        
        // Read kind identifier
        element.setKind(dataReader.readInt());
        
        // Read count
        int count = dataReader.readInt();
        
        // Read data based on flag
        if (element.isFlagSet()) {
            // Both serializers are called with the count read above rather than reading a count of
            // their own.
            element.setValues(SizedArraySerializer.read(count, dataReader));
        } else {
            element.setValues(ValueArraySerializer.read(count, dataReader));
        }
        
        pdfObjectBases[0] = element;
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        // getValues() must be non-null here, because its length is written as the count; no stored
        // count field is used.
        ArrayHolder element = TypeHelper.cast(obj, ArrayHolder.class);
        
        // Write kind identifier
        dataWriter.writeInt(element.getKind());
        
        // Write count
        dataWriter.writeInt(element.getValues().length);
        
        // Write data based on flag
        if (element.isFlagSet()) {
            // This branch tests the same flag as decode, so a record is written in the layout it
            // will be read back with.
            SizedArraySerializer.write(element.getValues(), dataWriter);
        } else {
            ValueArraySerializer.write(element.getValues(), dataWriter);
        }
    }
}
