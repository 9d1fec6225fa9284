/*
 * Writes the common header, then the format, a size as an unsigned 32-bit value and the raw bits,
 * in that order; the record must be a DibBitsRecord.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.DibBitsRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class ColorRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        DibBitsRecord _record =  (DibBitsRecord ) record;
        {
            // The 0xffff mask drops everything above the low 16 bits, so a format of -1 is written
            // as 65535.
            writer.write(((long)(_record.getFormat() & 0xffff)));
            writer.write(_record.getSize15() & 4294967295L);
            writer.write(_record.getBits());
        }

        return true;
    }

}
