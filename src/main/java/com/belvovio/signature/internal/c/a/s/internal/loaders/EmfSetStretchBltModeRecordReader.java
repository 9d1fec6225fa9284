/*
 * Reads one unsigned 32-bit value as an ObjectHandleRecord's object handle, without masking or
 * range checks. It stores that record in the caller's one-element array in place of the header,
 * and the result is always true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ObjectHandleRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class EmfSetStretchBltModeRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        ObjectHandleRecord record = new ObjectHandleRecord(recordOuter[0]);
        BinaryReader binaryReader = new BinaryReader(stream);

        record.setObjectHandle(binaryReader.readUInt32());
        recordOuter[0] = record;

        return true;
    }
}
