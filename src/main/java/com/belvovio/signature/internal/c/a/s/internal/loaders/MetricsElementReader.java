/*
 * Reads a record with a rectangle label, six signed ints and six unsigned values, then loads an
 * embedded payload through ImageEntry. Start, end, delay and interval are passed to ImageEntry in
 * that order, together with the record's base offset and size.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.MetricsElement;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class MetricsElementReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        // base offset of the record, 8 bytes before the current position
        long position = stream.getPosition() - 8;
        BinaryReader reader = new BinaryReader(stream);
        MetricsElement element = new MetricsElement(recordArr[0]);
        element.setLabel((Rectangle2) new PlaceableHeaderReader().read(reader));
        element.setLeft(reader.readInt32());
        element.setTop(reader.readInt32());
        element.setRight(reader.readInt32());
        element.setBottom(reader.readInt32());
        element.setMargin(reader.readInt32());
        element.setPadding(reader.readInt32());
        element.setStart(reader.readUInt32());
        element.setEnd(reader.readUInt32());
        element.setDelay(reader.readUInt32());
        element.setInterval(reader.readUInt32());
        // Only the low 16 bits of the period value reach ImageEntry, so 65540 becomes 4.
        element.setPeriod(reader.readUInt32() & 4294967295L);
        element.setDuration(reader.readUInt32());
        // The payload is read last, after all the fixed fields. Duration is stored on the element
        // but is not passed to ImageEntry.
        element.setMeta(new ImageEntry(position, element.getSize(), element.getStart(), element.getEnd(), element.getDelay(), element.getInterval(), (int) (element.getPeriod() & 65535)).readPayload(reader));
        recordArr[0] = element;
        return true;
    }
}
