/*
 * Reads a PropertyRecord from the stream: an Int32 index followed by getCount() shapes, read as
 * quads when isQuadFormat() is true and as rectangles otherwise. The resulting array is wrapped
 * via SystemArray, stored as the record's value, and the record replaces container[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.QuadReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records.PropertyRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Reads the rectangle array of a {@link PropertyRecord}.
 */
public class ObjectPropertyReader extends StreamFilter {
    @Override
    public boolean filter(RecordBase[] container, Stream2 stream) {
        PropertyRecord record = new PropertyRecord(container[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setIndex(reader.readInt32());
        if (record.isQuadFormat()) {
            // The element count comes from the record's getCount(), not from the stream. The index
            // read above is therefore the only field consumed before the shapes.
            record.setValue(SystemArray.wrap((Object) QuadReader.readQuadArray(record.getCount(), reader)));
        } else {
            record.setValue(SystemArray.wrap((Object) RectangleReader.readRectangleArray(record.getCount(), reader)));
        }
        container[0] = record;
        return true;
    }
}
