/*
 * Reads a data-block record into a DataBlockRecord: a header rectangle, a 32-bit count, an item
 * array of that many entries, and then that many raw bytes. The count is checked against the
 * record size first. If the check fails, the method returns false and records[0] keeps the
 * original header.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.DataBlockRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ImageDataRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        BinaryReader reader = new BinaryReader(stream2);
        DataBlockRecord record = new DataBlockRecord(records[0]);
        PlaceableHeaderReader placeableHeaderReader = new PlaceableHeaderReader();
        Rectangle2 header = (Rectangle2) placeableHeaderReader.read(reader);
        record.setHeader(header);
        record.setCount(reader.readUInt32());
        // Both sides are compared as unsigned: count 64 with size 48 returns false before any
        // array is read.
        if ((record.getCount() & 0xffffffffL) > (record.getSize() & 0xffffffffL)) {
            return false;
        }
        record.setEntries(ObjectArrayReaders.readItemArray(record.getCount(), reader));
        byte[] data = new byte[(int) record.getCount()];
        // These count bytes follow the item array in the stream, so this read must come after
        // readItemArray.
        byte[] items = reader.readBytes((int) record.getCount());
        System.arraycopy(items, 0, data, 0, (int) record.getCount());
        record.setData(data);
        records[0] = record;
        return true;
    }
}
