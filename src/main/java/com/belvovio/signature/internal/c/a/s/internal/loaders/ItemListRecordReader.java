/*
 * Reads an item-list record (a header rectangle, an unsigned count, then rectangles via
 * ObjectArrayReaders) and places the result in recordArr[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ItemListRecord;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class ItemListRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        ItemListRecord itemListRecord = new ItemListRecord(recordArr[0]);
        itemListRecord.setHeader((Rectangle2) new PlaceableHeaderReader().read(reader));
        // The count must be read first, because it sets how many rectangles readRectangleArray is
        // asked for.
        itemListRecord.setCount(reader.readUInt32());
        itemListRecord.setItems(ObjectArrayReaders.readRectangleArray(itemListRecord.getCount(), reader));
        recordArr[0] = itemListRecord;
        return true;
    }
}
