/*
 * Reads a bounding rectangle, a 32-bit point count and that many points into a PointsElement,
 * storing the rectangle through setLabel. The count is used as read, and the method always returns
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.PointsElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class PolygonRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        BinaryReader reader = new BinaryReader(stream2);
        PointsElement record = new PointsElement(records[0]);
        PlaceableHeaderReader placeableHeaderReader = new PlaceableHeaderReader();
        Rectangle2 box = (Rectangle2) placeableHeaderReader.read(reader);
        record.setLabel(box);
        record.setCount(reader.readUInt32());
        // Relies on the count set on the line above; the point array is read starting right after
        // the count word.
        record.setPoints(ObjectArrayReaders.readPointArray(record.getCount(), reader));
        records[0] = record;
        return true;
    }
}
