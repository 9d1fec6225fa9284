/*
 * Reads a rectangle, a 32-bit count and that many array items into a SegmentedElement built from
 * r[0], which then replaces r[0]. True is always returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SegmentedElement;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class ExtCreatePenRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        BinaryReader r2=new BinaryReader(stream);
        SegmentedElement segmentedElement = new SegmentedElement(r[0]);
        Rectangle2 rect = (Rectangle2) new PlaceableHeaderReader().read(r2);
        segmentedElement.setBox(rect);
        segmentedElement.setTimestamp(r2.readUInt32());
        // The value stored through setTimestamp is reused here as the element count for
        // readZrArray, so it has to be set before the array is read.
        segmentedElement.setSegments(ObjectArrayReaders.readZrArray(segmentedElement.getTimestamp(),r2));
        r[0] = (RecordHeader) segmentedElement;
        return true;
    }
}
