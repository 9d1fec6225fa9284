/*
 * Reads and writes a record of three ints, a matrix array and a text whose read length is the
 * third int, then lines the stream up with the record's end. On read, the bytes consumed are
 * measured from a saved start position, and the remainder up to getGeneration() is skipped. On
 * write, the text is followed by padding to a multiple of 4 bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ArraySerializer;
import com.belvovio.signature.internal.imaging.internal.structio.ArrayIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records3.StringHolder;

/**
 * Operator for length-prefixed data
 */
public class LengthPrefixedOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // The holder wraps the slot-0 object; getGeneration() used below is not read from the
        // stream anywhere in this method.
        StringHolder holder = new StringHolder(pdfObjectBases[0]);
        
        // Read basic properties
        long startPos = dataReader.getStream().getPosition();
        // The start position must be taken before this first read, because the skip below is
        // computed from the bytes consumed since then.
        holder.setFirstInt(dataReader.readInt());
        holder.setSecondInt(dataReader.readInt());
        // The third int is stored before the text is read because it is passed as the length
        // argument to readString.
        holder.setThirdInt(dataReader.readInt());
        
        // Read matrix
        holder.setMatrix(ArraySerializer.read(dataReader));
        
        // Read text
        holder.setText(ArrayIo.readString(holder.getThirdInt(), dataReader));
        
        // Skip the rest of the record
        int totalToSkip = holder.getGeneration() - (int)(dataReader.getStream().getPosition() - startPos);
        // Example: if getGeneration() returns 40 and 34 bytes were consumed, 6 is passed to seek.
        // The long difference is cast to int.
        dataReader.getStream().seek(totalToSkip, 1);
        
        pdfObjectBases[0] = holder;
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        StringHolder holder = TypeHelper.cast(obj, StringHolder.class);
        
        // Write basic properties
        dataWriter.writeInt(holder.getFirstInt());
        dataWriter.writeInt(holder.getSecondInt());
        // decode uses this third int as the text length, so it is written ahead of the matrix and
        // text, just as decode reads it.
        dataWriter.writeInt(holder.getThirdInt());
        
        // Write matrix
        ArraySerializer.write(holder.getMatrixHolder(), dataWriter);
        
        // Write text
        ArrayIo.writeString(holder.getText(), dataWriter);
        
        // Pad to a 4-byte boundary
        ArrayIo.alignWriter(dataWriter, 4);
    }
}
