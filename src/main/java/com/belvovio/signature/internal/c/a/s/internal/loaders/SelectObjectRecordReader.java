/*
 * Reads one unsigned 32-bit value, stores it with setIhObject on a DeleteObjectRecord built from
 * r[0], and returns that record through r[0]. Nothing is checked, so the method always returns
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.DeleteObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class SelectObjectRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        DeleteObjectRecord deleteObjectRecord = new DeleteObjectRecord(r[0]);
        BinaryReader r2=new BinaryReader(stream);
        deleteObjectRecord.setIhObject(r2.readUInt32());
        r[0] = (RecordHeader) deleteObjectRecord;
        return true;
    }
}
