/*
 * Writes a custom line cap. The fields go in this order: flags, base cap and inset, stroke start
 * cap, end cap and join, miter limit, width scale, and the fill and stroke hot spots. Optional
 * data comes last, and FlaggedWrapperSerializer picks its layout from the same flags.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.CustomLineCapRecord;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class CustomLineCapRecordSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        CustomLineCapRecord customLineCapRecord = (CustomLineCapRecord) asset;
        // These flags are written first and read again at the end, so the optional tail always
        // matches the header that precedes it.
        binaryReader.writeUnsignedInt(customLineCapRecord.getFlags() & 0xffffffffL);
        binaryReader.writeUnsignedInt(customLineCapRecord.getBaseCap() & 0xffffffffL);
        binaryReader.writeFloat(customLineCapRecord.getBaseInset());
        binaryReader.writeUnsignedInt(customLineCapRecord.getStrokeStartCap() & 0xffffffffL);
        binaryReader.writeUnsignedInt(customLineCapRecord.getStrokeEndCap() & 0xffffffffL);
        binaryReader.writeUnsignedInt(customLineCapRecord.getStrokeJoin() & 0xffffffffL);
        binaryReader.writeFloat(customLineCapRecord.getStrokeMiterLimit());
        binaryReader.writeFloat(customLineCapRecord.getWidthScale());
        new TwoValueSerializer().write(customLineCapRecord.getFillHotSpot(), binaryReader);
        new TwoValueSerializer().write(customLineCapRecord.getStrokeHotSpot(), binaryReader);
        // Passing getFlags again ties the trailing optional data to the flags already written at
        // the start.
        new FlaggedWrapperSerializer(customLineCapRecord.getFlags()).write(
                customLineCapRecord.getOptionalData(), binaryReader);
    }
}
