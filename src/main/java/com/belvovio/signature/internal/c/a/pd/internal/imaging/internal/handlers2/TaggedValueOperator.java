/*
 * Reads and writes a record of a kind int, an alpha float, a count int and a values array, in one
 * of three layouts chosen by two flags on the ShadingHolder. Flag A wins over flag B, and the
 * plain value layout is used when neither is set. decode and encode test the flags in the same
 * order, so a round trip picks the same layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.FlagArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.SizedArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ValueArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records3.ShadingHolder;

/**
 * Operator for tagged values
 */
public class TaggedValueOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // The holder wraps the slot-0 object and replaces it in the array when decode finishes.
        ShadingHolder holder = new ShadingHolder(pdfObjectBases[0]);
        
        // Read tag and float value
        holder.setKind(dataReader.readInt());
        holder.setAlpha(dataReader.readFloat());
        
        // Read count and values based on type flags
        int count = dataReader.readInt();
        
        // If both isFlagA and isFlagB are true, only the flag-A layout is used because it is
        // tested first. Reordering these tests here or in encode would change which bytes are
        // read.
        if (holder.isFlagA()) {
            holder.setValues(FlagArraySerializer.read(count, dataReader));
        } else if (holder.isFlagB()) {
            holder.setValues(SizedArraySerializer.read(count, dataReader));
        } else {
            holder.setValues(ValueArraySerializer.read(count, dataReader));
        }
        
        pdfObjectBases[0] = holder;
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        // getValues() must be non-null, because its length becomes the count written below.
        ShadingHolder holder = TypeHelper.cast(obj, ShadingHolder.class);
        
        // Write tag and float value
        dataWriter.writeInt(holder.getKind());
        dataWriter.writeFloat(holder.getAlpha());
        
        // Write count
        int count = holder.getValues().length;
        // The count written is the array length, not a stored field. It sits between alpha and the
        // values, exactly where decode reads it.
        dataWriter.writeInt(count); // Count
        
        // Write values based on type flags
        if (holder.isFlagA()) {
            // Same precedence as decode: flag A first, then flag B, then the plain value layout.
            FlagArraySerializer.write(holder.getValues(), dataWriter);
        } else if (holder.isFlagB()) {
            SizedArraySerializer.write(holder.getValues(), dataWriter);
        } else {
            ValueArraySerializer.write(holder.getValues(), dataWriter);
        }
    }
}
