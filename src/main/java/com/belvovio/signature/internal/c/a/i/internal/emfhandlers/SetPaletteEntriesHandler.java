/*
 * Reads a palette-entry record: three int32 fields, then four bytes per entry packed into ARGB
 * ints with full alpha. Writing emits no body and only sets writeContext.status to 2.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetPaletteEntries;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;

public class SetPaletteEntriesHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] result, BinaryReader reader, EmfReadContext readContext)
    {
        EmfSetPaletteEntries record = new EmfSetPaletteEntries(result[0]);

        record.setIhPal(reader.readInt32());
        record.setStart(reader.readInt32());
        record.setNumberofEntries(reader.readInt32());

        // The 20 bytes are the header plus the three int32 fields, and each entry takes 4 bytes,
        // so a size of 36 allows at most 4 entries. An out-of-range count throws before the array
        // is allocated.
        if (record.getNumberofEntries() < 0 || record.getNumberofEntries() > ((long)record.getSize() - 20) / 4)
        {
            throw new IllegalArgumentException("Invalid number of palette entries: " + record.getNumberofEntries());
        }
        int[] aPalEntries = new int[record.getNumberofEntries()];
        for (int i = 0; i < aPalEntries.length; i++)
        {
            // The first byte of each entry is discarded; the next three are blue, green and red.
            reader.readByte();
            int blue = reader.readByte();
            int green = reader.readByte();
            int red = reader.readByte();
            // -16777216 is 0xFF000000, which sets alpha to 255. Masking with 255 keeps each
            // channel within 0..255, even for negative byte values. Entry bytes 00 10 20 30 become
            // 0xFF302010.
            aPalEntries[i] = -16777216 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
        }
        record.setArgb32PalEntries(aPalEntries);

        result[0] = record;
        return true;
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext writeContext)
    {
        // No bytes are written; setting status is the only effect.
        writeContext.status = 2;
    }
}
