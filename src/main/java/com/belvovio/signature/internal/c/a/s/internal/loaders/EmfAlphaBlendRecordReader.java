/*
 * Reads one record body from the stream into an ObjectRecord built from the caller's header. It
 * reads, in order, a rectangle from PlaceableHeaderReader, two unsigned 32-bit origin values, two
 * signed 32-bit mode and flags values, and then a SegmentList from PenReader. The one-element
 * array is an in/out slot: it holds the header on entry and the filled record on return.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.PenReader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class EmfAlphaBlendRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        BinaryReader binaryReader = new BinaryReader(stream);

        // The record is seeded from the header already in the slot, so the header must be read
        // before this call. The field reads below must follow the byte layout exactly.
        ObjectRecord record = new ObjectRecord(recordOuter[0]);
        record.setPen((Rectangle2) new PlaceableHeaderReader().read(binaryReader));
        record.setOriginX(binaryReader.readUInt32());
        record.setOriginY(binaryReader.readUInt32());
        record.setMode(binaryReader.readInt32());
        record.setFlags(binaryReader.readInt32());
        record.setFont((SegmentList) new PenReader().read(binaryReader));

        // Replacing the slot element is how the caller receives the typed record; true is returned
        // on every path.
        recordOuter[0] = record;

        return true;
    }
}
