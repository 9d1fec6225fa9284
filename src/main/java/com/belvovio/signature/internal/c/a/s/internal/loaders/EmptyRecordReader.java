/*
 * Wraps the incoming header in an EmptyRecord without reading any bytes, so the stream position is
 * left unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.EmptyRecord;
import com.belvovio.signature.internal.io4.Stream2;

public class EmptyRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        recordArr[0] = new EmptyRecord(recordArr[0]);
        return true;
    }
}
