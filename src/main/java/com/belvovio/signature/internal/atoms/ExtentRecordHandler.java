/*
 * Reads and writes a record made of a value, a count, four layout ints and a DIB block handled by
 * DibRecord, in the same shape as the DibStyleRecord handler but for MonoDibStyleRecord. read
 * builds the record from place[0], puts it back into the slot and returns true. process recomputes
 * the four ints with DibRecord.computeLayout instead of keeping the ones that were read.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.DibRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.imaging.core.formats.metafile.records3.MonoDibStyleRecord;

public class ExtentRecordHandler extends ResultHandler
{
   
    @Override
    public boolean read(BaseRecord[] place, DataReader reader, EmfRenderContext context)
    {
        // start of the record, before its 8-byte header
        long startPosition = reader.getBaseStream().getPosition() - 8L;
        MonoDibStyleRecord record = new MonoDibStyleRecord(place[0]);
        record.setValue(reader.readInt());
        record.setCount(reader.readInt());
        // The four ints are passed straight to the DibRecord reader and are not kept on the
        // record.
        int bitmapInfoSize = reader.readInt();
        int bitsByteCount = reader.readInt();
        int colorDepth = reader.readInt();
        int redMask = reader.readInt();
        record.setBrush(new DibRecord(startPosition, record.getSize(), bitmapInfoSize, bitsByteCount, colorDepth, redMask, record.getCount()).readRecord(reader));
        place[0] = record;
        return true;
    }
   
    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        // This is a plain cast, so a record of another type raises ClassCastException.
        MonoDibStyleRecord style = (MonoDibStyleRecord) record;
        writer.writeInt(style.getValue());
        writer.writeInt(style.getCount());
        int value8 = 0;
        int value12 = 0;
        int value16 = 0;
        int value20 = 0;
        // Base offset for computeLayout: the position after value and count, plus 8 for the header
        // and 16 for the four ints. Position 8 gives 32.
        int i = (int)(8 + writer.getBaseStream().getPosition()) + 16;
        // One-element arrays carry computeLayout's four results back out.
        int[]value8Array = new int[]{value8}; 
        int[]value12Array   = new int[]{value12}; 
        int[]value16Array  = new int[]{value16}; 
        int[]value20Array = new int[]{value20};
        
        DibRecord.computeLayout(i, style.getBrush(), value8Array, value12Array, value16Array, value20Array);
        
        value8 = value8Array[0];
        value12 = value12Array [0]; 
        value16 = value16Array [0]; 
        value20 = value20Array[0];
        
        // The ints are written in computeLayout's output order before the DIB, and writeRecord
        // reuses value8 and value16.
        writer.writeInt(value8);
        writer.writeInt(value12);
        writer.writeInt(value16);
        writer.writeInt(value20);
        DibRecord.writeRecord(writer, style.getBrush(), value8, value16);
    }
}
