/*
 * Reads a RegionRecord2: a bounds rectangle, an unsigned 32-bit handle and a SegmentList from
 * PenReader, in that order from one BinaryReader. The record replaces the header in the caller's
 * slot; no field is checked and true is always returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.PenReader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class EmfSetPolyFillModeRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        BinaryReader binaryReader = new BinaryReader(stream);

        RegionRecord2 region = new RegionRecord2(recordOuter[0]);
        region.setBounds((Rectangle2) new PlaceableHeaderReader().read(binaryReader));
        region.setHandle(binaryReader.readUInt32());
        // This is the same trailing PenReader read as in the alpha-blend reader, so a change to
        // PenReader's layout affects both readers.
        region.setBrush((SegmentList) new PenReader().read(binaryReader));

        recordOuter[0] = region;

        return true;
    }
}
