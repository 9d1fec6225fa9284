/*
 * Reads an extended-pen record: a pen handle, four 32-bit values, a pen decoded by
 * PolyPolygonReader and a trailing bitmap buffer. The four values, the record size and a position
 * eight bytes before the stream's entry point are passed to an ImageEntry, which reads the buffer
 * from the same reader. The field reads must stay in this order because each one starts where the
 * previous one stopped.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtPenRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfPen;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.PolyPolygonReader;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class FontRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        long position = (stream2.getPosition() - 8);
        ExtPenRecord record = new ExtPenRecord(records[0]);
        BinaryReader binaryReader = new BinaryReader(stream2);
        record.setPenHandle(binaryReader.readUInt32());
        record.setLeft(binaryReader.readUInt32());
        record.setTop(binaryReader.readUInt32());
        record.setRight(binaryReader.readUInt32());
        record.setBottom(binaryReader.readUInt32());
        PolyPolygonReader polyPolygonReader = new PolyPolygonReader();
        EmfPen pen = (EmfPen) polyPolygonReader.read(binaryReader);
        record.setPen(pen);
        // Takes its values from the record's getters, so it must come after the setters above.
        ImageEntry entry = new ImageEntry(position, record.getSize(), record.getLeft(), record.getTop(), record.getRight(), record.getBottom(), 0);
        record.setBitmapBuffer(entry.readPayload(binaryReader));
        records[0] = record;
        return true;
    }
}
