/*
 * Reads an ArrayRecord: a rectangle, two unsigned 32-bit counts, then a long array and an entry
 * array whose lengths are those counts. The counts must be stored before the array reads, because
 * each array reader takes its length from a record getter.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ArrayRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class EmfSetLayoutRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        BinaryReader binaryReader = new BinaryReader(stream);
        ArrayRecord record = new ArrayRecord(recordOuter[0]);

        record.setHeader((Rectangle2) new PlaceableHeaderReader().read(binaryReader));
        record.setCount(binaryReader.readUInt32());
        record.setSize(binaryReader.readUInt32());
        // With a count of 3 and a size of 2, three long values are read first and then two
        // entries; the order of the array reads follows the order of the count fields.
        record.setValues(PrimitiveArrayReaders.readLongArray(record.getCount(), binaryReader));
        record.setEntries(ObjectArrayReaders.readEntryArray(record.getSize(), binaryReader));

        recordOuter[0] = record;

        return true;
    }
}
