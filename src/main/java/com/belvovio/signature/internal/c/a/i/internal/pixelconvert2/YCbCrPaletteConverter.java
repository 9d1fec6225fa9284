/*
 * Converts packed Y, Cb, Cr bytes to 4-byte red, green, blue, 255 pixels using precomputed chroma
 * tables and the table from DctTables.getRangeLimitTable. The constructor fetches that table and
 * then fills the four chroma arrays. convert adds Y to a chroma term for each channel and reads
 * the output byte from the table data. Three static helpers compute single channels in floating
 * point, clamping and rounding each one.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.DctTable;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.tables.DctTables;

public class YCbCrPaletteConverter extends PixelConverter {

    /**
     * Shared table whose data array is read at getOffset() plus the computed channel value, rather
     * than storing that value directly.
     */
    private final DctTable palette;

    private int[] crToRed;
    private int[] cbToGreen;
    private int[] crToGreen;
    private int[] cbToBlue;

    private static final int FIXED_SHIFT = 16;
    private static final int FIXED_HALF = 1 << (FIXED_SHIFT - 1);

    public YCbCrPaletteConverter(int width, int height, int bpp, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 targetPixelFormat, int inversionFlags) {
        super(width, height, bpp, sourcePixelFormat, sourceRect.toRectangle(), targetPixelFormat, inversionFlags);

        palette = DctTables.getRangeLimitTable();
        initTables();
    }

    @Override
    protected void convert(byte[] source, int sourceIndex, int sourceOffset, int width, int height, byte[] target, int targetIndex, int targetBpc) {
        int offset = palette.getOffset();
        byte[] data = palette.getData();

        int j = 0;
        // Walks the whole source array from index 0 in 3-byte groups, not by width, height or
        // sourceStride, and writes 4 bytes per group starting at target index 0. The source length
        // must therefore be a multiple of 3, and the target must hold source.length / 3 × 4 bytes.
        for (int i = 0; i < source.length; i += 3) {
            short y = (short) (source[i] & 0xFF);
            short cb = (short) (source[i + 1] & 0xFF);
            short cr = (short) (source[i + 2] & 0xFF);

            target[j++] = data[offset + y + crToRed[cr]];
            // Green adds the two unshifted 16.16 terms first and then shifts by FIXED_SHIFT, so
            // the single FIXED_HALF stored in cbToGreen rounds the combined sum only once.
            target[j++] = data[offset + y + com.belvovio.signature.internal.core.graphics.imaging.internal.jpeg3.BitOperations.shiftRight(cbToGreen[cb] + crToGreen[cr], FIXED_SHIFT)];
            target[j++] = data[offset + y + cbToBlue[cb]];
            target[j++] = (byte) 255;
        }
    }

    /**
     * Example: y = 100 and cr = 228 give 100 + 1.402 × 100 = 240.2, which rounds to 240; y = 255
     * and cr = 255 exceed 255 and clamp to 255.
     */
    public static byte yCbCrToRed(byte y, byte cb, byte cr) {
        float red = (y & 0xFF) + 1.402f * ((cr & 0xFF) - 128);
        red = red < 0 ? 0 : red > 255f ? 255f : red;

        return (byte) (0xFF & (int) (red + 0.5f));
    }

    /**
     * Clamps to 0..255 before adding 0.5 and truncating, so the int cast never sees a negative
     * value.
     */
    public static byte yCbCrToGreen(byte y, byte cb, byte cr) {
        float green = (y & 0xFF) - 0.34414f * ((cb & 0xFF) - 128) - 0.71414f * ((cr & 0xFF) - 128);
        green = green < 0 ? 0 : green > 255f ? 255f : green;

        return (byte) (0xFF & (int) (green + 0.5f));
    }

    public static byte yCbCrToBlue(byte y, byte cb, byte cr) {
        float blue = (y & 0xFF) + 1.772f * ((cb & 0xFF) - 128);
        blue = blue < 0 ? 0 : blue > 255f ? 255f : blue;
        return (byte) (0xFF & (int) (blue + 0.5f));
    }

    private static int toFixed(double value) {
        return (int) (value * (1 << FIXED_SHIFT) + 0.5);
    }

    // 16.16 fixed-point lookup tables indexed by the chroma value
    private void initTables() {
        crToRed = new int[256];
        cbToBlue = new int[256];
        crToGreen = new int[256];
        cbToGreen = new int[256];

        // i2 runs from -128 to 127 to centre the chroma value. Red and blue entries are stored
        // after BitOperations.shiftRight by 16, while green entries stay in 16.16 form. For
        // example, i = 128 gives i2 = 0, so crToRed comes from FIXED_HALF and crToGreen holds 0.
        for (int i = 0, i2 = -128; i <= 255; i++, i2++) {
            crToRed[i] = com.belvovio.signature.internal.core.graphics.imaging.internal.jpeg3.BitOperations.shiftRight(toFixed(1.402) * i2 + FIXED_HALF, FIXED_SHIFT);
            cbToBlue[i] = com.belvovio.signature.internal.core.graphics.imaging.internal.jpeg3.BitOperations.shiftRight(toFixed(1.772) * i2 + FIXED_HALF, FIXED_SHIFT);
            crToGreen[i] = (-toFixed(0.71414) * i2);
            cbToGreen[i] = (-toFixed(0.34414) * i2) + FIXED_HALF;
        }
    }
}
