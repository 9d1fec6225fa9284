/*
 * Writes a BoxFlagsItemsRecord: the common header, the box through QuadWriter, the flags value,
 * and the items through ObjectArrayWriter.writeRecords when that value is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxFlagsItemsRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;

public class SizedListRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        BoxFlagsItemsRecord extTextOutRecord = (BoxFlagsItemsRecord) record;
        QuadWriter quadWriter = new QuadWriter();
        quadWriter.write(writer, extTextOutRecord.getBox());

        writer.writeUInt32(extTextOutRecord.getFlags() & 0xffffffffL);

        // The comparison uses the unsigned value: flags of 0 write nothing after the flags field,
        // while -1 (4294967295) still writes the items.
        if ((extTextOutRecord.getFlags() & 0xffffffffL) > 0L) {
            ObjectArrayWriter.writeRecords(writer, extTextOutRecord.getItems());
        }

        return true;
    }
}
