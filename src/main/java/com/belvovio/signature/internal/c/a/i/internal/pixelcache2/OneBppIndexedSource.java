/*
 * Expands 1-bit-per-pixel packed data into 32-bit ARGB ints. The constructor picks two colors from
 * the given alpha and optional palette, then builds a 256 by 8 table giving the color for each bit
 * of each byte value. readRegion copies slices of table rows straight into the result. Pixel rows
 * are consecutive runs of width bits with no byte padding, and within a byte the lowest bit is the
 * leftmost pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache2;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;

public class OneBppIndexedSource {
    private static final byte[] BIT_MASKS = new byte[] {(byte) 0x01, (byte) 0x02, (byte) 0x04, (byte) 0x08, (byte) 0x10, (byte) 0x20, (byte) 0x40, (byte) 0x80};
    private final int[][] lookup;
    private final byte[] data;
    private final int stride;

    public OneBppIndexedSource(byte alpha, byte[] originalBytes, Rectangle bounds, IColorPalette palette) {
        if ((originalBytes == null) || (originalBytes.length == 0)) {
            throw new ArgumentNullException("bw1BppIndexedImage");
        }

        // Clear bits map to the white-derived color and set bits to the black-derived one.
        int[] buildPalette = buildPalette(alpha, palette);
        lookup = expandTable(buildPalette);
        data = originalBytes;
        stride = bounds.getWidth();
    }

    private static int[] buildPalette(byte alpha, IColorPalette palette) {
        int colorWhite = ((alpha & 0xff) << 24) | (ArgbColorHelper.getWhite() & 0xffffff);
        int colorBlack = ((alpha & 0xff) << 24) | (ArgbColorHelper.getBlack() & 0xffffff);
        // With a palette, both colors are replaced by their nearest entries. If they land on the
        // same entry, the first and last entries are used instead, and if those match too the
        // constructor throws.
        if (!((palette == null) || (palette.getEntriesCount() == 0))) {
            colorWhite = palette.getArgb32Color(palette.getNearestColorIndex(colorWhite));
            colorBlack = palette.getArgb32Color(palette.getNearestColorIndex(colorBlack));
            if (colorBlack == colorWhite) {
                colorWhite = palette.getArgb32Color(0);
                colorBlack = palette.getArgb32Color(palette.getEntriesCount() - 1);
            }

        }
        if (colorWhite == colorBlack) {
            throw new ArgumentException("Palette does not have enough color entries", "palette");
        }

        return new int[] {colorWhite, colorBlack};
    }

    private static int[][] expandTable(int[] basePalette) {
        int[][] lookup = new int[256][];
        for (int index = 0; index < 256; index++) {
            lookup[index] = new int[8];
            for (int bit = 0; bit < 8; bit++) {
                // Column bit holds the color of that bit, counted from the least significant; for
                // byte 0x05, columns 0 and 2 are black-derived and the rest white-derived.
                lookup[index][bit] = basePalette[(index & (BIT_MASKS[bit] & 0xFF)) >> bit];
            }

        }

        return lookup;
    }

    public int getPixel(int x, int y) {
        return readRegion(new Rectangle(x, y, 1, 1))[0];
    }

    public int[] readRegion(Rectangle rect) {
        int sourceRectWidth = rect.getWidth();
        int sourceRectHeight = rect.getHeight();
        int[] result = new int[rect.getWidth() * sourceRectHeight];
        int destPosition = 0;
        // Positions are in bits: stride is the width in pixels, so a row starts at bit top*stride.
        // Example: stride 10 and rect at (3,1) with width 4 give bit 13, so 3 pixels come from
        // byte 1, columns 5..7, and 1 from byte 2, column 0.
        int sourceIndex = rect.getLeft() + rect.getTop() * stride;
        for (int rowIndex = 0; rowIndex < sourceRectHeight; rowIndex++) {
            int s = sourceIndex;
            int d = destPosition;
            int inByte = sourceIndex % 8;
            int remainingWidth = sourceRectWidth;
            // the first segment may start in the middle of a byte
            int read = MathUtils.min(8 - inByte, remainingWidth);
            int srcByteIndex = s / 8;
            while (read > 0) {
                System.arraycopy(lookup[data[srcByteIndex++] & 0xFF], inByte, result, d, read);
                d += read;
                remainingWidth -= read;
                inByte = 0;
                read = MathUtils.min(8, remainingWidth);
            }

            destPosition += sourceRectWidth;
            sourceIndex += stride;
        }

        return result;
    }
}
