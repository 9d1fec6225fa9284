/*
 * Reads a custom line cap record as a fixed run of fields: flags, base cap and inset, stroke caps,
 * join, miter limit, width scale, and two hot-spot pairs. The flags read first are then passed to
 * FlaggedRecordReader, which decides what optional data follows. This reader therefore depends on
 * that field being read before the trailing data.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BrushPenPair;
import com.belvovio.signature.internal.emfplus.CustomLineCapRecord;
import com.belvovio.signature.internal.emfplus.PointF2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ExtendedBitmapHeaderReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final CustomLineCapRecord customLineCapRecord = new CustomLineCapRecord();
        // Kept as unsigned. It is reused below to choose the optional data.
        customLineCapRecord.setFlags(binaryReader.readUInt32() & 0xFFFFFFFFL);
        customLineCapRecord.setBaseCap(binaryReader.readUInt32() & 0xFFFFFFFFL);
        customLineCapRecord.setBaseInset(binaryReader.readSingle());
        customLineCapRecord.setStrokeStartCap(binaryReader.readUInt32());
        customLineCapRecord.setStrokeEndCap(binaryReader.readUInt32());
        customLineCapRecord.setStrokeJoin((int)binaryReader.readUInt32());
        customLineCapRecord.setStrokeMiterLimit(binaryReader.readSingle());
        customLineCapRecord.setWidthScale(binaryReader.readSingle());
        // The fill hot spot is read before the stroke hot spot, each through PairValueReader.
        customLineCapRecord.setFillHotSpot((PointF2)new PairValueReader().read(binaryReader));
        customLineCapRecord.setStrokeHotSpot((PointF2)new PairValueReader().read(binaryReader));
        customLineCapRecord.setOptionalData((BrushPenPair)new FlaggedRecordReader(customLineCapRecord.getFlags()).read(binaryReader));
        return customLineCapRecord;
    }
}
