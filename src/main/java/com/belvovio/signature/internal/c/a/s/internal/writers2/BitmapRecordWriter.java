/*
 * Serializes an ExtentRecord2 as the common header followed by six unsigned 32-bit fields. The
 * trailing body is then delegated to RecordData. RecordData receives the record's start position,
 * its size, four of those fields and an index taken from the low 16 bits of Y1. The target object
 * is cast to CopyableRecord before it is written, so the target must implement that type or a
 * ClassCastException follows.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtentRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;

public class BitmapRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        long _position = writer.getBaseStream().getPosition();
        writeHeader(record, writer);
        ExtentRecord2 _record =  (ExtentRecord2 ) record;
        {
            writer.write(_record.getX1() & 4294967295L);
            writer.write(_record.getY1() & 4294967295L);
            writer.write(_record.getX2() & 4294967295L);
            writer.write(_record.getY2() & 4294967295L);
            writer.write(_record.getWidth() & 4294967295L);
            writer.write(_record.getHeight() & 4294967295L);
            // Keeps only the low 16 bits; for example a Y1 of 0x00012345 gives an index of 0x2345,
            // which is 9029.
            int _index = (int)(_record.getY1() & 65535L);

            RecordData recordData = new RecordData(_position,
                    _record.getSize(), _record.getX2(),
                    _record.getY2(), _record.getWidth(),
                    _record.getHeight(), _index);
            recordData.writeRecordBody(writer, (CopyableRecord) _record.getTarget());
        }

        return true;
    }

}
