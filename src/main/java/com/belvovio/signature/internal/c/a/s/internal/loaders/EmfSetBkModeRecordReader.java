/*
 * Reads one unsigned 32-bit value into a TextAlignmentRecord's text alignment mode and replaces
 * the header in the caller's slot with that record; there is no range check and the result is
 * always true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TextAlignmentRecord;

public class EmfSetBkModeRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        TextAlignmentRecord record = new TextAlignmentRecord(recordOuter[0]);
        BinaryReader binaryReader = new BinaryReader(stream);
        record.setTextAlignmentMode(binaryReader.readUInt32());

        recordOuter[0] = record;
        return true;
    }
}
