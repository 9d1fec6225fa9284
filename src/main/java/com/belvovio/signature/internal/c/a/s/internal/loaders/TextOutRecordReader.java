/*
 * Reads a region record into a RegionRecord: a bounds rectangle, a 32-bit region data size, a
 * 32-bit brush handle and a segment list decoded by PenReader. The size value is stored but does
 * not bound the segment read, which takes whatever PenReader consumes. The method always returns
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.PenReader;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class TextOutRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        BinaryReader reader = new BinaryReader(stream2);
        RegionRecord record = new RegionRecord(records[0]);
        PlaceableHeaderReader placeableHeaderReader = new PlaceableHeaderReader();
        Rectangle2 bounds = (Rectangle2) placeableHeaderReader.read(reader);
        record.setBounds(bounds);
        record.setRgnDataSize(reader.readUInt32());
        record.setBrushHandle(reader.readUInt32());
        PenReader penReader = new PenReader();
        // Starts right after the brush handle, so the two 32-bit reads above must stay in this
        // order.
        SegmentList segmentList = (SegmentList) penReader.read(reader);
        record.setRegionData(segmentList);
        records[0] = record;
        return true;
    }
}
