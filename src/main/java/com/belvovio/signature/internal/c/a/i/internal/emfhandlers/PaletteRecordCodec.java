/*
 * Reads and writes the EMF palette-creation record as the ihPal index followed by a logical
 * palette, leaving the palette bytes to LogPaletteCodec; both methods use the same field order.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCreatePalette;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfbase.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.emfio.LogPaletteCodec;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;

/**
 * Implements read and write methods for the EMF create-palette record.
*/
public class PaletteRecordCodec extends RecordHandler
{
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context)
    {
        // The incoming generic record in record[0] is wrapped and replaced by the typed record,
        // and the method always reports success.
        EmfCreatePalette rec = new EmfCreatePalette(record[0]);
        rec.setIhPal(reader.readInt32());
        rec.setLogPalette(LogPaletteCodec.readLogPalette(reader));
        record[0] = rec;
        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context)
    {
        // Unlike readRecord, this casts, so the record passed in must already be an
        // EmfCreatePalette or a ClassCastException is thrown.
        EmfCreatePalette rec = (EmfCreatePalette) record;
        writer.writeInt32(rec.getIhPal());
        LogPaletteCodec.writeLogPalette(writer, rec.getLogPalette());
    }
}
