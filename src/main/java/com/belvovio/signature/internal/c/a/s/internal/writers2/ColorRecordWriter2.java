/*
 * Serializes an ObjectRecord after the common header. It writes the pen through QuadWriter, the
 * two origin coordinates as unsigned 32-bit values, mode and flags as signed ints, and the font
 * through CompositeWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.CompositeWriter;

public class ColorRecordWriter2 extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        ObjectRecord fileTimeDecodedRecord = (ObjectRecord) record;

        QuadWriter quadWriter = new QuadWriter();
        quadWriter.write(writer, fileTimeDecodedRecord.getPen());

        // Origins are masked to unsigned, so a negative X such as -1 is stored as 4294967295. Mode
        // and flags below are written signed instead.
        writer.writeUInt32(fileTimeDecodedRecord.getOriginX() & 0xffffffffL);
        writer.writeUInt32(fileTimeDecodedRecord.getOriginY() & 0xffffffffL);
        writer.writeInt32(fileTimeDecodedRecord.getMode());
        writer.writeInt32(fileTimeDecodedRecord.getFlags());

        CompositeWriter compositeWriter = new CompositeWriter();
        // The font block is written last, so a reader must consume every fixed field before
        // reaching it.
        compositeWriter.write(writer, fileTimeDecodedRecord.getFont());

        return true;
    }
}
