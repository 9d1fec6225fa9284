/*
 * Unlike the other readers, read here is an instance method that takes a CommentRecord3 slot. It
 * wraps that record and reads as many raw bytes as getDataSize returns on the new
 * PrivateDataRecord.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.PrivateDataRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class PrivateDataRecordReader {
    public final boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3[] commentRecord3Arr, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        PrivateDataRecord privateDataRecord = new PrivateDataRecord(commentRecord3Arr[0]);
        privateDataRecord.setPrivateData(reader.readBytes((int) privateDataRecord.getDataSize()));
        commentRecord3Arr[0] = privateDataRecord;
        return true;
    }
}
