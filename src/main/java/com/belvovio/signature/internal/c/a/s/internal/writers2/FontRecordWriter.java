/*
 * Writes the common header followed by the container's X and Y as signed values. The record must
 * be a ContainerRecord, otherwise the cast throws ClassCastException after the header but before
 * any body bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ContainerRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class FontRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        ContainerRecord _record =  (ContainerRecord ) record;
        {
            writer.writeSigned(_record.getContainer().getX());
            writer.writeSigned(_record.getContainer().getY());
        }

        return true;
    }

}
