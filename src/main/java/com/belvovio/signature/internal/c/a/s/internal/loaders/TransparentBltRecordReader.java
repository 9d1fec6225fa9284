/*
 * Reads a rectangle, a 32-bit count and a point array of that length into a BoundedPath built from
 * r[0], which then replaces r[0]. The method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundedPath;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class TransparentBltRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        BinaryReader r2=new BinaryReader(stream);
        BoundedPath boundedPath = new BoundedPath(r[0]);
        Rectangle2 rect = (Rectangle2) new PlaceableHeaderReader().read(r2);
        boundedPath.setLabel(rect);
        boundedPath.setCount(r2.readUInt32());
        // The count is stored first and read back as the length for readY1Array, so setCount must
        // come before this call.
        boundedPath.setPoints(ObjectArrayReaders.readY1Array(boundedPath.getCount(),r2));
        r[0] = (RecordHeader) boundedPath;
        return true;
    }
}
