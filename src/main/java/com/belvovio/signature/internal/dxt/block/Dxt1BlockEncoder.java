/*
 * Compresses up to 16 block pixels into 8 bytes, in the layout that the block decoder reads. The
 * pixels inside the rectangle are gathered, and the first and last after sorting become the two
 * RGB565 endpoints. The interpolator then builds the same four-entry palette that the decoder will
 * rebuild, and each pixel is mapped to its nearest palette entry. The order in which the endpoints
 * are written tells the decoder which palette mode to use.
 */
package com.belvovio.signature.internal.dxt.block;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.dxt.bitstream.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntList;
import com.belvovio.signature.internal.c.a.i.internal.color.Color565Codec;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.array.MathUtils;

public final class Dxt1BlockEncoder {
    private Dxt1BlockEncoder() {
    }

    public static void encodeBlock(BinaryWriter compressedData,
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

        Color[] endpoints = findEndpoints(blockColumn, blockRow, rectangle, pixels);
        int indexBits = computeIndices(blockColumn, blockRow, rectangle, pixels, endpoints);

        // The write order matches the decoder's reads: color0, then color1, then the index word, 8
        // bytes in all.
        compressedData.writeUInt16(Color565Codec.toRgb565(endpoints[0]));
        compressedData.writeUInt16(Color565Codec.toRgb565(endpoints[1]));
        compressedData.writeInt32(indexBits);
    }

    private static Color[] findEndpoints(int blockColumn,
                                         int blockRow,
                                         Rectangle rectangle,
                                         int[] pixels) {
        IntList collected = collectPixels(blockColumn, blockRow, rectangle, pixels);
        // a block holding a zero pixel uses the three-colour palette
        boolean threeColorMode = collected.contains(0);

        // These variables receive RGB565 values, not positions, through the one-element arrays
        // passed to findExtremeIndices.
        int lowIndex = 0;
        int highIndex = 0;
        int[] lowOut = new int[]{lowIndex};
        int[] highOut = new int[]{highIndex};
        findExtremeIndices(collected, lowOut, highOut);
        lowIndex = lowOut[0];
        highIndex = highOut[0];

        // In three-colour mode the smaller value goes first, so the decoder's color0 <= color1
        // test picks three colours. Otherwise the larger value goes first, as with 0xF800 written
        // before 0x0841, which the decoder reads as four-colour mode.
        int endIndex0 = threeColorMode
                ? MathUtils.min(lowIndex, highIndex)
                : MathUtils.max(lowIndex, highIndex);
        int endIndex1 = threeColorMode
                ? MathUtils.max(lowIndex, highIndex)
                : MathUtils.min(lowIndex, highIndex);

        // The palette is built from the 565-decoded endpoints, so the indices are chosen against
        // the exact colours the decoder will reconstruct.
        Color end0 = Color565Codec.fromRgb565(endIndex0);
        Color end1 = Color565Codec.fromRgb565(endIndex1);
        Color color2 = new Color();
        Color color3 = new Color();
        Color[] oneThird = new Color[]{color2};
        Color[] twoThirds = new Color[]{color3};
        ColorInterpolator.interpolateColors(threeColorMode, end0, end1, oneThird, twoThirds);
        Color oneThirdC = oneThird[0];
        Color twoThirdsC = twoThirds[0];

        return new Color[]{end0, end1, oneThirdC, twoThirdsC};
    }

    private static int computeIndices(int blockColumn,
                                      int blockRow,
                                      Rectangle rectangle,
                                      int[] pixels,
                                      Color[] palette) {
        int indexBits = 0;

        for (int pixelIndex = 0; pixelIndex < 16; pixelIndex++) {
            IntPoint absPos = BlockLayout.pixelAt(blockColumn, blockRow, pixelIndex);

            if (absPos.getX() < rectangle.getWidth() && absPos.getY() < rectangle.getHeight()) {
                int bestIndex = nearestColorIndex(
                        palette,
                        Color565Codec.fromArgb(pixels[BlockLayout.linearIndex(absPos, rectangle.getWidth())]));

                // The index for pixel i goes to bits 2i and 2i+1, and skipped pixels leave 00,
                // which is index 0. Pixel 15 with index 3 sets bit 31, which makes the int
                // negative while still holding the intended bit pattern.
                indexBits |= bestIndex << (pixelIndex * 2);
            }
        }

        return indexBits;
    }

    private static IntList collectPixels(int blockColumn,
                                         int blockRow,
                                         Rectangle rectangle,
                                         int[] pixels) {
        // Holds raw ARGB ints in block order, only for pixels inside the rectangle; these are what
        // the zero-pixel test and findExtremeIndices see.
        IntList collected = new IntList();

        for (int pixelIndex = 0; pixelIndex < 16; pixelIndex++) {
            IntPoint absPos = BlockLayout.pixelAt(blockColumn, blockRow, pixelIndex);

            if (absPos.getX() < rectangle.getWidth() && absPos.getY() < rectangle.getHeight()) {
                collected.add(pixels[BlockLayout.linearIndex(absPos, rectangle.getWidth())]);
            }
        }

        return collected;
    }

    private static void findExtremeIndices(IntList collected, int[] low, int[] high) {
        // The first and last entries after sort() are taken, so the choice follows the integer
        // order of the packed ARGB values rather than any colour measure; collected needs at least
        // one entry.
        collected.sort();

        low[0] = Color565Codec.toRgb565(Color565Codec.fromArgb(collected.get(0)));
        high[0] = Color565Codec.toRgb565(Color565Codec.fromArgb(collected.get(collected.size() - 1)));
    }

    /**
     * The strict less-than keeps the first of several equally near entries, so ties go to the
     * lower palette index.
     */
    private static int nearestColorIndex(Color[] palette, Color color) {
        int minDistance = Integer.MAX_VALUE;
        int nearestIndex = -1;

        for (int i = 0; i < palette.length; i++) {
            int distance = Color565Codec.distance(color, palette[i]);

            if (distance < minDistance) {
                minDistance = distance;
                nearestIndex = i;
            }
        }

        return nearestIndex;
    }
}
