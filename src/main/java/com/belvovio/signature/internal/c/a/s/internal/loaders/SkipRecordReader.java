package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class SkipRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        // skip the record body; the size includes the 8-byte header already read
        int num = r[0].getSize() - 8;
        stream.setPosition(stream.getPosition() + num);
        return true;
    }
}
