/*
 * Reads a rectangle, a 32-bit byte count and that many data bytes into a PenRecord. The count is
 * first checked against the bytes left in the current record, so a bad count returns false, with
 * r[0] unchanged, before any data is read.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class CommentRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        // end of the record; its size includes the 8-byte header already read
        long recordEnd = stream.getPosition() - 8 + (r[0].getSize() & 0xFFFFFFFFL);
        PenRecord penRecord = new PenRecord(r[0]);
        BinaryReader r2=new BinaryReader(stream);
        Rectangle2 rect=(Rectangle2) new PlaceableHeaderReader().read(r2);
        penRecord.setRectangle(rect);
        long size = r2.readUInt32();
        // Example: a record ending at 140 with the position at 128 after the count leaves 12
        // bytes, so a count of 13 fails while 12 is accepted.
        if ((size&0xFFFFFFFFL) > recordEnd - stream.getPosition()) {
            return false;
        }
        penRecord.setSize(size);
        if ((size&0xFFFFFFFFL) > 0) {
            penRecord.setData(r2.readBytes((int) size));
        }
        r[0] = (RecordHeader) penRecord;
        return true;
    }
}
