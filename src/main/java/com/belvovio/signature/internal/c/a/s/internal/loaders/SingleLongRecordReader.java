/*
 * Reads one unsigned 32-bit value into a SingleLongRecord and stores it back into recordArr[0] in
 * place of the generic header, returning true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.SingleLongRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class SingleLongRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        SingleLongRecord singleLongRecord = new SingleLongRecord(recordArr[0]);
        singleLongRecord.setValue(new BinaryReader(stream).readUInt32());
        recordArr[0] = singleLongRecord;
        return true;
    }
}
