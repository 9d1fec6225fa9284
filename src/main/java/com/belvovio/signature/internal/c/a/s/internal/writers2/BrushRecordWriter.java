/*
 * Writes the common header and then the record's origin through a new SizeWriter, with nothing
 * else in the body. The incoming record must be an OriginLink, otherwise the cast throws
 * ClassCastException after the header is already written.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OriginLink;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;

public class BrushRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        OriginLink _record =  (OriginLink ) record;
        {
            SizeWriter sizeWriter = new SizeWriter();
            sizeWriter.write(writer, _record.getOrigin());
        }

        return true;
    }

}
