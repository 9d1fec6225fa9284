/*
 * Reads a header record into a HeaderRecord: a bounding box, a 32-bit value stored as flags, and
 * an item array whose length is that flags value. The method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.HeaderRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class HeaderRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        BinaryReader binaryReader = new BinaryReader(stream2);
        HeaderRecord record = new HeaderRecord(records[0]);
        PlaceableHeaderReader placeableHeaderReader = new PlaceableHeaderReader();
        Rectangle2 box = (Rectangle2) placeableHeaderReader.read(binaryReader);
        record.setBox(box);
        record.setFlags(binaryReader.readUInt32());
        // The flags value read just above is passed as the element count, so it must be set before
        // this call.
        record.setItems(ObjectArrayReaders.readItemArray(record.getFlags(), binaryReader));
        records[0] = record;
        return true;
    }
}
