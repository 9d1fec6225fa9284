/*
 * Reads a single signed 32-bit value as the saved DC value of a SaveDcRecord, which replaces the
 * header in recordArr[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.SaveDcRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class SaveDcRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        SaveDcRecord saveDcRecord = new SaveDcRecord(recordArr[0]);
        saveDcRecord.setSavedDc(new BinaryReader(stream).readInt32());
        recordArr[0] = saveDcRecord;
        return true;
    }
}
