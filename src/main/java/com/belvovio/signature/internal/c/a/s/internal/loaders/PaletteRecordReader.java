/*
 * Reads a tag, an offset and a length into a StringRecord, then reads offset plus length raw bytes
 * when that total is positive. It returns false only when the total is larger than the record
 * size.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.StringRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class PaletteRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        StringRecord record = new StringRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream2);
        record.setTag(reader.readUInt32());
        record.setOffset(reader.readUInt32());
        record.setLength(reader.readUInt32());
        // The sum is kept to 32 bits. For example, offset 16 and length 40 give 56, which fails
        // against size 48 and passes against size 64.
        long num2 = ((record.getOffset() & 0xffffffffL) + (record.getLength() & 0xffffffffL)) & 0xffffffffL;
        if (num2 > (record.getSize() & 0xffffffffL)) {
            return false;
        }
        if ((num2 & 0xffffffffL) > 0) {
            record.setRawBytes(reader.readBytes((int) num2));
        }
        records[0] = record;
        return true;
    }
}
