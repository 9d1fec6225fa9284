/*
 * Reads a record made of a handle, a DIB image header, two 32-bit values and an optional trailing
 * byte block into a BinaryRecord. The reads run strictly in stream order. The method returns false
 * instead of reading the block when the block's length is larger than the record size.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.BinaryRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.ImageHeader;
import com.belvovio.signature.internal.wmfrecords.DibRecordReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class BlobRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        BinaryRecord record = new BinaryRecord(records[0]);
        BinaryReader binaryReader = new BinaryReader(stream2);
        record.setHandle(binaryReader.readUInt32());
        DibRecordReader dibRecordReader = new DibRecordReader();
        ImageHeader bitmap = (ImageHeader) dibRecordReader.read(binaryReader);
        record.setBitmap(bitmap);
        record.setLeft(binaryReader.readUInt32());
        record.setTop(binaryReader.readUInt32());
        // The value stored as top is also the block length. Both sides are masked so they compare
        // as unsigned: top 120 against size 100 returns false before any bytes are read, and
        // records[0] still holds the original header.
        if ((record.getTop() & 0xffffffffL) > (record.getSize() & 0xffffffffL)) {
            return false;
        }
        if ((record.getTop() & 0xffffffffL) > 0) {
            record.setData(binaryReader.readBytes((int) record.getTop()));
        }
        records[0] = record;
        return true;
    }
}
