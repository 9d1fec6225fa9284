/*
 * Decodes one DXT1 block from the stream back into ARGB pixels of a row-major array. It reads two
 * RGB565 endpoints and rebuilds the four-color palette, using their unsigned order to choose
 * between two-thirds blends and a midpoint with a transparent entry. It then reads 16 two-bit
 * selectors and writes the palette color of each in-bounds pixel. The whole block is always read
 * from the stream even when some of its pixels lie outside the image, which keeps the stream
 * aligned for the next block.
 */
package com.belvovio.signature.internal.dxt1;

import com.belvovio.signature.internal.shaded.imaging.cad.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.core.engine.runtime.graphics.colors.ColorConverter;
import com.belvovio.signature.internal.vendor.imaging.api.impl.compression.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.cad.runtime.exceptions.ArgumentNullException2;

/**
 * Restores pixels from compressed DXT1 blocks.
 *
 */
public final class BlockDecompressor {
    public static void decompress(ByteStream compressedData, int blockX, int blockY, Rectangle2 size, int[] pixels) {
        if (compressedData == null) {
            throw new ArgumentNullException2("compressedData");
        }

        if (pixels == null) {
            throw new ArgumentNullException2("pixels");
        }

        // The palette has to be built before the selectors are read because both consume the
        // stream in order: two shorts, then one int.
        Color2[] palette = buildPalette(compressedData);
        int[] indices = readSelectors(compressedData);

        // Pixel index i maps to column i % 4 and row i / 4 of the block, matching the compressor's
        // bit layout.
        for (int index = 0; index < 16; index++) {
            Point2 pixel = BlockGeometry.pixelPosition(blockX, blockY, index).copy();
            if ((pixel.getX() < size.getWidth()) && (pixel.getY() < size.getHeight())) {
                Color2 color = palette[indices[index]];
                pixels[BlockGeometry.linearIndex(pixel.copy(), size.getWidth())] = ColorConverter.packArgb(color);
            }
        }
    }

    private static Color2[] buildPalette(ByteStream compressedData) {
        int rawColor0 = compressedData.readShort();
        int rawColor1 = compressedData.readShort();

        Color2 color0 = ColorConverter.rgb565ToColor(rawColor0);
        Color2 color1 = ColorConverter.rgb565ToColor(rawColor1);
        // Masking compares the endpoints as unsigned 16-bit values, so 0x8000 ranks above 0x7FFF.
        // When color0 is smaller or equal, the palette holds the midpoint and a transparent entry
        // instead of the two thirds.
        boolean fourColor = (rawColor0 & 0xFFFF) <= (rawColor1 & 0xFFFF);

        Color2 third0 = new Color2();
        Color2 third1 = new Color2();
        Color2[] t0 = new Color2[]{third0};
        Color2[] t1 = new Color2[]{third1};
        // With fourColor true, slot 2 becomes the per-channel midpoint of the endpoints and slot 3
        // a color whose components are all zero.
        ColorBlender.blendBlock(fourColor, color0, color1, t0, t1);
        third0 = t0[0];
        third1 = t1[0];

        return new Color2[]{color0, color1, third0, third1};
    }

    /**
     * Shifting right by 2i and masking with 0x3 extracts pixel i's selector; for a packed value of
     * 0x800, pixel 5 gets (0x800 >> 10) & 3 = 2. The arithmetic shift only matters for pixel 15,
     * and the mask drops the sign bits it brings in.
     */
    private static int[] readSelectors(ByteStream compressedData) {
        int packedIndices = compressedData.readInt();
        int[] indices = new int[16];

        for (int index = 0; index < 16; index++) {
            indices[index] = (packedIndices >> (index * 2)) & 0x3;
        }

        return indices;
    }
}
