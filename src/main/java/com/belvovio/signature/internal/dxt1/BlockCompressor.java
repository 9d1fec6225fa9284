/*
 * Encodes one 4x4 block of an ARGB pixel array into the stream as two RGB565 endpoint colors
 * followed by a 32-bit word of 2-bit palette indices. compress first builds a four-entry palette
 * from the block's in-bounds pixels, then maps each pixel to its nearest palette entry, and
 * finally writes the endpoints and the indices. Pixels that fall beyond the image width or height
 * are skipped in both passes, so edge blocks are built only from pixels that exist.
 */
package com.belvovio.signature.internal.dxt1;

import com.belvovio.signature.internal.shaded.imaging.cad.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.cad.runtime.collections.IndexedColorList;
import com.belvovio.signature.internal.core.engine.runtime.graphics.colors.ColorConverter;
import com.belvovio.signature.internal.vendor.imaging.api.impl.compression.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.cad.runtime.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Compresses uncompressed pixels into DXT1 blocks.
 *
 */
public final class BlockCompressor {
    /**
     * blockX and blockY are block coordinates, so the block covers pixel columns blockX*4 to
     * blockX*4+3 and rows blockY*4 to blockY*4+3 of a row-major array that is size.getWidth()
     * pixels wide.
     */
    public static void compress(ByteStream compressedData, int blockX, int blockY, Rectangle2 size, int[] pixels) {
        if (compressedData == null) {
            throw new ArgumentNullException2("compressedData");
        }

        if (pixels == null) {
            throw new ArgumentNullException2("pixels");
        }

        // Palette slots 0 and 1 hold the endpoints after the RGB565 round trip, so indices are
        // chosen against the colors a decoder will actually rebuild.
        Color2[] palette = buildPalette(blockX, blockY, size, pixels);
        int indices = computeIndices(blockX, blockY, size, pixels, palette);

        // The write order of endpoint 0, then endpoint 1, then the indices must match the
        // readShort, readShort, readInt order in BlockDecompressor.
        compressedData.writeShort(ColorConverter.toRgb565(palette[0]));
        compressedData.writeShort(ColorConverter.toRgb565(palette[1]));
        compressedData.writeInt(indices);
    }

    private static Color2[] buildPalette(int blockX, int blockY, Rectangle2 size, int[] pixels) {
        IndexedColorList blockColors = gatherBlockPixels(blockX, blockY, size, pixels);
        // When contains(0) is true the block is encoded in the midpoint-and-transparent mode;
        // otherwise it uses the two-thirds mode.
        boolean fourColor = blockColors.contains(0);

        int minColor = 0;
        int maxColor = 0;
        int[] minColorRef = new int[]{minColor};
        int[] maxColorRef = new int[]{maxColor};
        // findEndpoints returns its results through one-element arrays, and both values come back
        // as RGB565 ints.
        findEndpoints(blockColors, minColorRef, maxColorRef);
        minColor = minColorRef[0];
        maxColor = maxColorRef[0];

        // The order of the two endpoints selects the DXT1 block mode.
        int primary = fourColor ? MathHelper.minUnsigned(minColor, maxColor) : MathHelper.maxUnsigned(minColor, maxColor);
        // With contains(0) true, the unsigned smaller endpoint is written first, so the
        // decompressor's color0 <= color1 test picks the midpoint and transparent palette that
        // blendBlock builds here with hasAlpha true. Otherwise the larger endpoint goes first and
        // both sides use the two-thirds blends.
        int secondary = fourColor ? MathHelper.maxUnsigned(minColor, maxColor) : MathHelper.minUnsigned(minColor, maxColor);

        Color2 endpoint0 = ColorConverter.rgb565ToColor(primary);
        Color2 endpoint1 = ColorConverter.rgb565ToColor(secondary);
        Color2 third0 = new Color2();
        Color2 third1 = new Color2();
        Color2[] t0 = new Color2[]{third0};
        Color2[] t1 = new Color2[]{third1};
        // blendBlock overwrites the Color2 objects held in t0 and t1, so slots 2 and 3 are read
        // back from the holders afterwards.
        ColorBlender.blendBlock(fourColor, endpoint0, endpoint1, t0, t1);
        third0 = t0[0];
        third1 = t1[0];

        return new Color2[]{endpoint0, endpoint1, third0, third1};
    }

    /**
     * Pixel i's index occupies bits 2i and 2i+1, with pixel 0 in the lowest bits. For example,
     * pixel 5 (column 1, row 1 of the block) mapped to palette entry 2 adds 2 << 10 = 0x800.
     * Out-of-bounds pixels leave their two bits as they started.
     */
    private static int computeIndices(int blockX, int blockY, Rectangle2 size, int[] pixels, Color2[] palette) {
        int indices = (Integer) TypeUtils.defaultValue(int.class);

        for (int index = 0; index < 16; index++) {
            Point2 pixel = BlockGeometry.pixelPosition(blockX, blockY, index);

            if ((pixel.getX() < size.getWidth()) && (pixel.getY() < size.getHeight())) {
                int pixelIndex = BlockGeometry.linearIndex(pixel, size.getWidth());
                Color2 color = ColorConverter.argbToColor(pixels[pixelIndex]);
                // The palette here always has four entries, so nearestIndex yields 0 to 3 and the
                // shifted value stays within its two bits.
                indices |= nearestIndex(palette, color) << (index * 2);
            }
        }

        return indices;
    }

    /**
     * Collects the raw ARGB values of the block's in-bounds pixels in raster order, up to 16
     * entries.
     */
    private static IndexedColorList gatherBlockPixels(int blockX, int blockY, Rectangle2 size, int[] pixels) {
        IndexedColorList colors = new IndexedColorList();

        for (int index = 0; index < 16; index++) {
            Point2 pixel = BlockGeometry.pixelPosition(blockX, blockY, index);
            if ((pixel.getX() < size.getWidth()) && (pixel.getY() < size.getHeight())) {
                colors.add(pixels[BlockGeometry.linearIndex(pixel, size.getWidth())]);
            }
        }

        return colors;
    }

    /**
     * Sorts the list in place and converts its first and last entries to RGB565, so the list must
     * hold at least one color.
     */
    private static void findEndpoints(IndexedColorList colors, int[] minColor, int[] maxColor) {
        colors.sort();
        minColor[0] = ColorConverter.toRgb565(ColorConverter.argbToColor(colors.get(0)));
        maxColor[0] = ColorConverter.toRgb565(ColorConverter.argbToColor(colors.get(colors.size() - 1)));
    }

    /**
     * Squared distances are compared with a strict less-than, so on a tie the lower palette index
     * wins; with two equal endpoints, every pixel matching them gets index 0.
     */
    private static int nearestIndex(Color2[] palette, Color2 color) {
        int distance = Integer.MAX_VALUE;
        int index = -1;

        for (int paletteIndex = 0; paletteIndex < palette.length; paletteIndex++) {
            int current = ColorConverter.colorDistanceSquared(color, palette[paletteIndex]);
            if (current < distance) {
                index = paletteIndex;
                distance = current;
            }
        }

        return index;
    }
}
