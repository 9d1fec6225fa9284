/*
 * Reads and writes EMF+ blend colors: a 32-bit count, then that many blend positions and that many
 * 32-bit ARGB colors.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBlendColors;
import com.belvovio.signature.internal.wmf.io.DataArrayCodec;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.runtime.Debug2;

public final class BlendColorsCodec {
    public static EmfPlusBlendColors readBlendColors(BinaryReader reader) {
        EmfPlusBlendColors blendFactors = new EmfPlusBlendColors();
        // One count governs both arrays, so on read the positions and colors always have equal
        // length.
        int blendPoints = reader.readInt32();
        blendFactors.setBlendPositions(DataArrayCodec.readArray(blendPoints, reader));
        blendFactors.setBlendArgb32Colors(IntCodec.readInts(blendPoints, reader));
        return blendFactors;
    }

    public static void writeBlendColors(EmfPlusBlendColors blendColors, BinaryWriter writer) {
        // Only one count is written, so both arrays must have the same length; otherwise the
        // reader would misalign.
        Debug2.assertTrue(blendColors.getBlendPositions().length == blendColors.getBlendArgb32Colors().length);
        writer.writeInt32(blendColors.getBlendPositions().length);
        DataArrayCodec.writeArray(blendColors.getBlendPositions(), writer);
        IntCodec.writeInts(blendColors.getBlendArgb32Colors(), writer);
    }

    private BlendColorsCodec() {
    }
}
