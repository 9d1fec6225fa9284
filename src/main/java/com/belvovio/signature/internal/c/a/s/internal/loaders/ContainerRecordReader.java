/*
 * Reads two signed 32-bit values, size then offset, into the container held by a new
 * ContainerRecord and hands that record back through records[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.ContainerRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ContainerRecordReader {
    public static boolean read(RecordHeader[] records, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        ContainerRecord record = new ContainerRecord(records[0]);
        record.getContainer().setSize(reader.readInt32());
        record.getContainer().setOffset(reader.readInt32());
        records[0] = record;
        return true;
    }
}
