/*
 * Reads a rectangle followed by a size value into a PairObjectRecord, which stores them as its pen
 * and brush. Both readers share one BinaryReader, so the rectangle must be read before the size.
 * The method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.PairObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.LongSize;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.PointReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ClipRecordReader2 {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        BinaryReader reader = new BinaryReader(stream2);
        PairObjectRecord record = new PairObjectRecord(records[0]);
        PlaceableHeaderReader placeableHeaderReader = new PlaceableHeaderReader();
        Rectangle2 pen = (Rectangle2) placeableHeaderReader.read(reader);
        record.setPen(pen);
        PointReader reader2 = new PointReader();
        // Reads the size starting at the byte right after the rectangle's last byte, so swapping
        // the two reads would put each value into the wrong field.
        LongSize brush = (LongSize) reader2.read(reader);
        record.setBrush(brush);
        records[0] = record;
        return true;
    }
}
