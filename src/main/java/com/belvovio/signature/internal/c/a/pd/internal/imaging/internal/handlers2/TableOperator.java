/*
 * Reads and writes a record of a kind int, a count int and a values array whose layout is chosen
 * by the MatrixArrayHolder's flag. decode passes the count from the stream to the chosen
 * serializer. encode writes the array length as the count, followed by the array in the same
 * layout.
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
import com.belvovio.signature.internal.c.a.pd.internal.records3.MatrixArrayHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

/**
 * Operator for table data
 */
public class TableOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // The slot-0 object is wrapped, filled and then replaced by this holder; decode always
        // returns true.
        MatrixArrayHolder element = new MatrixArrayHolder(pdfObjectBases[0]);
        
        // Read kind identifier
        element.setKind(dataReader.readInt());
        
        // Read count
        int count = dataReader.readInt();
        
        // Read values based on flag
        if (element.isFlagSet()) {
            // Example: a count of 4 read above is passed as read(4, dataReader) in either branch;
            // the flag only decides which serializer handles it.
            element.setValues(CountedArraySerializer.read(count, dataReader));
        } else {
            element.setValues(ArraySerializer.read(count, dataReader));
        }
        
        pdfObjectBases[0] = element;
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        // getValues() must be non-null, because its length is written as the count; no stored
        // count is kept.
        MatrixArrayHolder element = TypeHelper.cast(obj, MatrixArrayHolder.class);
        
        // Write kind identifier
        dataWriter.writeInt(element.getKind());
        
        // Write count
        dataWriter.writeInt(element.getValues().length);
        
        // Write values based on flag
        if (element.isFlagSet()) {
            // Same flag test as decode, so what is written here is read back in the same layout.
            CountedArraySerializer.write(element.getValues(), dataWriter);
        } else {
            ArraySerializer.write(element.getValues(), dataWriter);
        }
    }
}
