/*
 * Reads one 32-bit value, keeps its low 32 bits as a non-negative long through the mask, and
 * stores it as the miter limit of a PenStyle that replaces records[0]. The method always returns
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.PenStyle;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ScaleRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        PenStyle record = new PenStyle(records[0]);
        BinaryReader binaryReader = new BinaryReader(stream2);
        record.setMiterLimit((binaryReader.readUInt32() & 0xffffffffL));
        records[0] = record;
        return true;
    }
}
