/*
 * Reads a single rectangle with PlaceableHeaderReader into a BoxRecord created from the caller's
 * header, then hands the record back through the one-element array. Nothing else is read from the
 * stream, and the method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class EmfSetTextAlignRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        BinaryReader binaryReader = new BinaryReader(stream);

        BoxRecord record = new BoxRecord(recordOuter[0]);
        record.setBox((Rectangle2) new PlaceableHeaderReader().read(binaryReader));

        recordOuter[0] = record;

        return true;
    }
}
