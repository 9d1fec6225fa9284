/*
 * Reads a clip-region record in fixed order: a rectangle parsed by PlaceableHeaderReader, then an
 * unsigned 32-bit value stored as the handle, then sub-regions read by ObjectArrayReaders. The
 * filled record replaces the caller's header in records[0], and the method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ClipRegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class CffFdSelect {
    public static boolean read(RecordHeader[] records, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        ClipRegionRecord record = new ClipRegionRecord(records[0]);
        PlaceableHeaderReader headerReader = new PlaceableHeaderReader();
        Rectangle2 brush = (Rectangle2)headerReader.read(reader);
        record.setBrush(brush);
        record.setHandle(reader.readUInt32());
        // The handle value read just above is what drives readRegions, so these two reads must
        // stay in this order.
        record.setSubRegions(ObjectArrayReaders.readRegions(record.getHandle(), reader));
        records[0] = record;
        return true;
    }
}
