/*
 * Reads a rectangle and then two point-pair values, in that fixed order, into a BrushPenRecord
 * built from the header in r[0]. It hands the new record back through r[0] and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BrushPenRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;

public class ColorPaletteRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        BinaryReader r2=new BinaryReader(stream);
        BrushPenRecord brushPenRecord = new BrushPenRecord(r[0]);
        Rectangle2 rect=(Rectangle2) new PlaceableHeaderReader().read(r2);
        brushPenRecord.setHeader(rect);
        // The first point pair becomes the brush and the second becomes the pen, so swapping these
        // two reads would swap the fields.
        IntSize2 intSize2=(IntSize2) new WmfPointPairReader().readRecord(r2);
        brushPenRecord.setBrush(intSize2);
        IntSize2 intSize22=(IntSize2) new WmfPointPairReader().readRecord(r2);
        brushPenRecord.setPen(intSize22);
        r[0] = (RecordHeader) brushPenRecord;
        return true;
    }
}
