/*
 * Writes brush data. Flags, wrap mode, center color and point come first, then the surrounding
 * color count and colors. After them comes a boundary whose form depends on bit 0 of the data
 * flags, and finally optional data whose layout the same flags decide.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.BrushData;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class BrushDataSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        BrushData brushData = (BrushData) asset;
        binaryReader.writeUnsignedInt(brushData.getDataFlags() & 0xffffffffL);
        binaryReader.writeUnsignedInt(brushData.getWrapMode() & 0xffffffffL);
        new Int4RecordSerializer().write(brushData.getCenterColor(), binaryReader);
        new TwoValueSerializer().write(brushData.getCenterPoint(), binaryReader);
        // The count comes from its own getter, not from the array length, so it must agree with
        // the number of colors written next.
        binaryReader.writeUnsignedInt(brushData.getSurroundingColorCount() & 0xffffffffL);
        ArrayWriter.writeRecords(brushData.getSurroundingColors(), binaryReader);

        // For example, flags 0x1 write a size-prefixed path and flags 0x0 write a counted point
        // list; only bit 0 is tested.
        if ((brushData.getDataFlags() & 1L) == 1L) {
            new BoundaryPathDataSerializer().write(brushData.getBoundaryData(), binaryReader);
        } else {
            new PathPointsDataSerializer().write(brushData.getBoundaryData(), binaryReader);
        }

        // The same flags are passed on so the optional part can pick which of its fields to write.
        new FlagsSerializer(brushData.getDataFlags()).write(brushData.getOptionalData(), binaryReader);
    }
}
