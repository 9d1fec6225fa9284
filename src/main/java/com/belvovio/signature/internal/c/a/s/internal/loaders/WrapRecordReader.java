/*
 * Replaces records[0] with a MetafileRecord built from that header, reads no bytes from the stream
 * and always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.Stream2;

public class WrapRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        MetafileRecord record = new MetafileRecord(records[0]);
        records[0] = record;
        return true;
    }
}
