/*
 * Reads a BitmapRecord of six unsigned 32-bit fields and then a payload through ImageEntry, which
 * locates data relative to the record start computed before any read. The right, bottom, width and
 * height fields become ImageEntry's four middle arguments, and the low 16 bits of top become its
 * last argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitmapRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;

public class EmfSetWindowOrgRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        // start of the record, including its 8-byte header
        long offset = stream.getPosition() - 8;

        BitmapRecord record = new BitmapRecord(recordOuter[0]);

        BinaryReader binaryReader = new BinaryReader(stream);

        record.setLeft(binaryReader.readUInt32());
        // Only this field is masked to an unsigned long, because its low 16 bits feed ImageEntry;
        // for example, 0x00030001 passes 1.
        record.setTop(binaryReader.readUInt32() & 0xFFFFFFFFL);
        record.setRight(binaryReader.readUInt32());
        record.setBottom(binaryReader.readUInt32());
        record.setWidth(binaryReader.readUInt32());
        record.setHeight(binaryReader.readUInt32());

        // The header's record size is passed along with the fields, so the header given in
        // recordOuter supplies the size ImageEntry works with.
        record.setExtent(new ImageEntry(offset, record.getSize(), record.getRight(), record.getBottom(), record.getWidth(), record.getHeight(), (int) (record.getTop() & 0xFFFF)).readPayload(binaryReader));

        recordOuter[0] = record;

        return true;
    }
}
