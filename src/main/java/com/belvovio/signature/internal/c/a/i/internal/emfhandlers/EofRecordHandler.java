/*
 * Handles the end-of-file record, whose body is a palette entry count, a palette offset, optional
 * palette entries and a trailing size field. Reading follows the offset with a seek measured from
 * the record start, so the reader may jump forward before the final field is read. Writing emits
 * zero for both count and offset, then the stored trailing size, giving a 12-byte body.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfEof;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.emfio.LogPaletteCodec;
import com.belvovio.signature.internal.wmf.io.DataArrayCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Reads and writes {@link EmfEof} records.
 */
public class EofRecordHandler extends RecordHandler {
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {
        // record start, before the 8-byte type and size already read
        long posFromStart = reader.getBaseStream().getPosition() - 8;
        EmfRecord defaultRecord = record[0];
        EmfEof eofRecord = new EmfEof(defaultRecord);
        int nPalEntries = reader.readInt32();
        int offPal = reader.readInt32();
        if (nPalEntries > 0) {

            // The offset is relative to the record start, so for a record at stream position 200
            // with offPal 16 the seek lands on 216. With nPalEntries zero or negative no seek
            // happens and the reader stays just after the two ints.
            reader.getBaseStream().seek(posFromStart + offPal, 0);
            eofRecord.setPaletteArgb32Entries(LogPaletteCodec.readArgbEntries(reader, nPalEntries));
        }
        // Moves the read position to a 4-byte boundary before the last field, whether or not
        // palette entries were read above.
        DataArrayCodec.align(reader, 4);
        eofRecord.setSizeLast(reader.readInt32());
        record[0] = eofRecord;

        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfEof rec = TypeHelper.castTo(record, EmfEof.class);
        if (rec.getPaletteArgb32Entries() != null)
            throw new NotImplementedException();

        writer.writeInt32(0);//nPalEntries
        writer.writeInt32(0);//offPal

        writer.writeInt32(rec.getSizeLast());
    }
}
