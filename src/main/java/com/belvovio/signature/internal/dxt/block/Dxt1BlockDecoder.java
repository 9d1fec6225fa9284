/*
 * Turns one 8-byte block into up to 16 ARGB pixels. Two 16-bit endpoint values become a four-entry
 * palette, a 32-bit word supplies a 2-bit palette index for each pixel, and each block pixel
 * inside the rectangle gets its palette colour. The reads happen in that fixed order and consume
 * the whole block, so the shared cursor ends up at the start of the next block.
 */
package com.belvovio.signature.internal.dxt.block;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.dxt.bitstream.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.color.Color565Codec;
import com.belvovio.signature.internal.graphics.IntPoint;

public final class Dxt1BlockDecoder {
    private Dxt1BlockDecoder() {
    }

    public static void decodeBlock(BinaryWriter compressedData,
                                   int blockColumn,
                                   int blockRow,
                                   Rectangle rectangle,
                                   int[] pixels) {
        if (compressedData == null) {
            throw new ArgumentNullException("compressedData");
        }
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        }

        Color[] palette = readColors(compressedData);
        int[] indices = readIndices(compressedData);

        // Pixels outside the rectangle are skipped, but their indices have already been read, so
        // partial edge blocks keep the stream aligned.
        for (int rowIndex = 0; rowIndex < 16; rowIndex++) {
            IntPoint absPos = BlockLayout.pixelAt(blockColumn, blockRow, rowIndex);

            if (absPos.getX() < rectangle.getWidth() && absPos.getY() < rectangle.getHeight()) {
                Color color = palette[indices[rowIndex]];
                pixels[BlockLayout.linearIndex(absPos, rectangle.getWidth())] = color.toArgb();
            }
        }
    }

    private static Color[] readColors(BinaryWriter compressedData) {
        int color0Raw = compressedData.readUInt16();
        int color1Raw = compressedData.readUInt16();

        Color color0 = Color565Codec.fromRgb565(color0Raw);
        Color color1 = Color565Codec.fromRgb565(color1Raw);

        // Masking keeps the comparison unsigned over 0..65535. Endpoints 0x0000 and 0xFFFF select
        // three-colour mode; equal endpoints select three-colour mode too.
        boolean threeColorMode = (color0Raw & 0xFFFF) <= (color1Raw & 0xFFFF);

        // Palette slots 2 and 3 are pre-filled because the interpolator writes into them; in
        // three-colour mode slot 3 ends up as Color.fromArgb(0, 0, 0, 0).
        Color color2 = new Color();
        Color color3 = new Color();
        Color[] oneThird = new Color[]{color2};
        Color[] twoThirds = new Color[]{color3};
        ColorInterpolator.interpolateColors(threeColorMode, color0, color1, oneThird, twoThirds);
        Color oneThirdC = oneThird[0];
        Color twoThirdsC = twoThirds[0];

        return new Color[]{color0, color1, oneThirdC, twoThirdsC};
    }

    // two index bits per pixel
    private static int[] readIndices(BinaryWriter compressedData) {
        int indexBits = compressedData.readInt32();
        int[] indices = new int[16];

        for (int i = 0; i < 16; i++) {
            // Pixel i uses bits 2i and 2i+1, so for indexBits 13 (binary 1101) pixel 0 gets 1 and
            // pixel 1 gets 3. The mask also drops the sign bits that the arithmetic shift brings
            // in for pixel 15.
            indices[i] = (indexBits >> (2 * i)) & 0x3;
        }

        return indices;
    }
}
