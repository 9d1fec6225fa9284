/*
 * Reads a PolyRecord2 with the same layout as the layout and justification readers: a fill
 * rectangle, start and end counts, then start longs and end IntSize2 points. The record goes back
 * through the caller's one-element slot, and true is always returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PolyRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class EmfSetWindowExtRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        BinaryReader binaryReader = new BinaryReader(stream);

        PolyRecord2 record = new PolyRecord2(recordOuter[0]);
        record.setFill((Rectangle2) new PlaceableHeaderReader().read(binaryReader));
        record.setStart(binaryReader.readUInt32());
        record.setEnd(binaryReader.readUInt32());
        // Start and end are used as lengths here: a start of 4 and an end of 1 read four longs and
        // then one IntSize2.
        record.setValues(PrimitiveArrayReaders.readLongArray(record.getStart(), binaryReader));
        record.setPoints(ObjectArrayReaders.readIntSizeArray(record.getEnd(), binaryReader));
        recordOuter[0] = record;

        return true;
    }
}
