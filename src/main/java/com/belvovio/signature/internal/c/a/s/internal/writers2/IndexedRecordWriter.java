/*
 * Writes a PenRecord: the common header, the handle through QuadWriter, an unsigned 32-bit size,
 * and then the data bytes when that size is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class IndexedRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        PenRecord extCreatePenRecord = (PenRecord) record;

        QuadWriter quadWriter = new QuadWriter();
        quadWriter.write(writer, extCreatePenRecord.getHandle());

        writer.writeUInt32(extCreatePenRecord.getSize13() & 0xffffffffL);

        // The test uses the unsigned value, so any nonzero size writes the data, including a
        // negative int such as -1 (4294967295), and zero skips it. The written size is not
        // compared with the data array length.
        if ((extCreatePenRecord.getSize13() & 0xffffffffL) > 0L) {
            writer.writeBytes(extCreatePenRecord.getData());
        }

        return true;
    }
}
