/*
 * Reads a rectangle, a 32-bit value stored as timestamp, a point array of that many elements, and
 * then that many raw bytes into a PayloadElement. The one value serves as both counts and is
 * checked against the record size before either read. When the value is larger, the method returns
 * false and records[0] keeps the original header.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.PayloadElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class RasterRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        BinaryReader reader = new BinaryReader(stream2);
        PayloadElement record = new PayloadElement(records[0]);
        PlaceableHeaderReader placeableHeaderReader = new PlaceableHeaderReader();
        Rectangle2 box = (Rectangle2) placeableHeaderReader.read(reader);
        record.setBox(box);
        record.setTimestamp(reader.readUInt32());
        // Both sides are masked so they compare as unsigned: timestamp 200 against size 150 fails,
        // while 100 against 150 passes.
        if ((record.getTimestamp() & 0xffffffffL) > (record.getSize() & 0xffffffffL)) {
            return false;
        }
        record.setSegments(ObjectArrayReaders.readPointArray(record.getTimestamp(), reader));
        byte[] regionData = new byte[(int) record.getTimestamp()];
        byte[] remainingData = reader.readBytes((int) record.getTimestamp());
        System.arraycopy(remainingData, 0, regionData, 0, (int) record.getTimestamp());
        record.setPayload(regionData);
        records[0] = record;
        return true;
    }
}
