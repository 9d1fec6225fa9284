/*
 * Reads one rectangle with PlaceableHeaderReader and stores it as the bounds of a BoundsElement
 * built from the incoming header. The element replaces records[0], which is how the caller gets
 * the result, and the method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundsElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class RegionRecordReader {

    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        BinaryReader reader = new BinaryReader(stream2);
        BoundsElement record = new BoundsElement(records[0]);
        PlaceableHeaderReader placeableHeaderReader = new PlaceableHeaderReader();
        // The cast requires the reader to return a Rectangle2.
        Rectangle2 bounds = (Rectangle2) placeableHeaderReader.read(reader);
        record.setBounds(bounds);
        records[0] = record;
        return true;
    }
}
