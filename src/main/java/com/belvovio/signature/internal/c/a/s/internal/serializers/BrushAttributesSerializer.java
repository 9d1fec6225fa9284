/*
 * Writes brush attributes in a fixed order. Three floats come first, then the enabled flag as int
 * 1 or 0 and three unsigned 32-bit values. Two scale floats follow, and the fill and stroke come
 * last as two-value records.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.BrushAttributes;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class BrushAttributesSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        BrushAttributes brushAttributes = (BrushAttributes) asset;
        binaryReader.writeFloat(brushAttributes.getStartX());
        binaryReader.writeFloat(brushAttributes.getStartY());
        binaryReader.writeFloat(brushAttributes.getEndX());
        binaryReader.writeInt(brushAttributes.isEnabled() ? 1 : 0);
        // Masking with 0xffffffffL keeps the low 32 bits as an unsigned value, so -1 is written as
        // 4294967295.
        binaryReader.writeUnsignedInt(brushAttributes.getTag() & 0xffffffffL);

        binaryReader.writeUnsignedInt(brushAttributes.getTimestamp() & 0xffffffffL);
        binaryReader.writeUnsignedInt(brushAttributes.getCount() & 0xffffffffL);

        binaryReader.writeFloat(brushAttributes.getScaleX());
        binaryReader.writeFloat(brushAttributes.getScaleY());

        // Fill is written before stroke; swapping them changes the layout.
        new TwoValueSerializer().write(brushAttributes.getFill(), binaryReader);
        new TwoValueSerializer().write(brushAttributes.getStroke(),binaryReader);

    }
}
