/*
 * Converts the EMF mono-brush record between its binary form and EmfCreateMonoBrush. Reading takes
 * the brush index, the usage and four offset and size fields, then passes them with the record
 * start and size to DibRecord to fetch the bitmap. Writing lets DibRecord.computeLayout choose
 * those four fields from the bitmap buffer, writes them, and then writes the bitmap at the chosen
 * offsets.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCreateMonoBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfbase.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.DibRecord;

/**
 * Reads and writes the EmfCreateMonoBrush record:
 * ihBrush, UsageSrc, offBmi, cbBmi, offBits, cbBits and the BitmapBuffer
 * located by offBmi, cbBmi, offBits and cbBits.
 */
public class MonoBrushRecordCodec extends RecordHandler
{
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context)
    {
        // position of the record start, before its 8-byte header
        long recordStart = reader.getBaseStream().getPosition() - 8;
        // record is a one-element in/out array: the generic record is wrapped here, and the typed
        // record is stored back into record[0] before the method returns true.
        EmfCreateMonoBrush rec = new EmfCreateMonoBrush(record[0]);
        rec.setIhBrush(reader.readInt32());
        rec.setUsage(reader.readInt32());
        int offBmi = reader.readInt32();
        int cbBmi = reader.readInt32();
        int offBits = reader.readInt32();
        int cbBits = reader.readInt32();
        // In EMF the offBmi and offBits fields count from the start of the record, so recordStart
        // is passed along; if the stream is at 1008 after the header, recordStart is 1000 and
        // offBmi 40 points to byte 1040.
        DibRecord dib = new DibRecord(recordStart, rec.getSize(), offBmi, cbBmi, offBits, cbBits, rec.getUsage());
        rec.setBitmapBuffer(dib.readBitmap(reader));
        record[0] = rec;
        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context)
    {
        EmfCreateMonoBrush rec = new EmfCreateMonoBrush(record);
        writer.writeInt32(rec.getIhBrush());
        writer.writeInt32(rec.getUsage());
        int offBmi = 0;
        int cbBmi = 0;
        int offBits = 0;
        int cbBits = 0;
        // ihBrush and usage are already written, and the 16 bytes of the four offset and size
        // fields are added next, so a position of 100 gives a headerOffset of 124.
        int headerOffset = 8 + (int)writer.getBaseStream().getPosition();
        headerOffset += 16;
        //offBmi & offBits have to be changed
        int[] offBmiRef = new int[] {offBmi};
        int[] cbBmiRef = new int[] {cbBmi};
        int[] offBitsRef = new int[] {offBits};
        int[] cbBitsRef = new int[] {cbBits};
        // Single-element arrays carry the four values out of computeLayout; they must be written
        // before writeBitmap, which uses offBmi and offBits.
        DibRecord.computeLayout(headerOffset, rec.getBitmapBuffer(), offBmiRef, cbBmiRef, offBitsRef, cbBitsRef);
        offBmi = offBmiRef[0];
        cbBmi = cbBmiRef[0];
        offBits = offBitsRef[0];
        cbBits = cbBitsRef[0];
        writer.writeInt32(offBmi);
        writer.writeInt32(cbBmi);
        writer.writeInt32(offBits);
        writer.writeInt32(cbBits);
        DibRecord.writeBitmap(writer, rec.getBitmapBuffer(), offBmi, offBits);
    }

}
