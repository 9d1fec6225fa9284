/*
 * Writes an object record as a four-part object name, then the object id, then the raw data. The
 * name is written as a 32-bit part, two parts masked to 16 bits, and a fourth part converted by
 * TypeHelper.toBytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.ObjectRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HeaderRecordSerializer extends RecordWriter {
    @Override
    public void writeBody(RecordBase3 recordBase3, Stream2 stream) {
        ObjectRecord objectRecord = (ObjectRecord) recordBase3;
        BinaryWriter bw = new BinaryWriter(stream);

        // The masks widen each part to its unsigned value before the write overload is chosen:
        // with 0xFFFF a value of -1 becomes 65535, and with 0xFFFFFFFFL it becomes 4294967295.
        bw.write(objectRecord.getObjectName().getData1() & 0xFFFFFFFFL);
        bw.write(objectRecord.getObjectName().getData2() & 0xFFFF);
        bw.write(objectRecord.getObjectName().getData3() & 0xFFFF);
        bw.writeBytes(TypeHelper.toBytes(objectRecord.getObjectName().getData4(), 12));
        bw.write(objectRecord.getObjectId() & 0xFFFFFFFFL);
        bw.write(objectRecord.getData());
    }
}
