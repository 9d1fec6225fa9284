/*
 * Reduces three-byte pixels to palette indices packed several to a byte. Each pixel's bytes pass
 * through the YCbCrPaletteConverter channel functions, are packed into an ARGB int and looked up
 * in the inherited palette. The index is ORed into the field bitBuffer at a shift that drops by
 * bitsPerPixel for each pixel. A byte is written whenever the shift falls below zero or the row
 * ends.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.DctTable;
import com.belvovio.signature.internal.thirdparty.core.imaging.internal.jpeg3.BitUtils;
import com.belvovio.signature.internal.thirdparty.core.imaging.internal.jpegtables.DctTables;
import com.belvovio.signature.internal.thirdparty.core.imaging.internal.render.RenderCallback;

public class RgbToBitmap1 extends PalettedConverter {

    private final DctTable lookupBuffer = DctTables.getTable();

    private static final int SCALE_BITS = 16;
    private static final int HALF_RANGE = 32768;

    private int[] cbToGreenTable;
    private int[] crToRedTable;
    private int[] crToGreenTable;
    private int[] cbToBlueTable;

    /**
     * Collects the bits of the pending output byte between pixels. It is cleared after every
     * write, and the last pixel of each row always forces a write, so no bits carry over into the
     * next row.
     */
    private byte bitBuffer;

    public RgbToBitmap1(int sourceStartIndex, int sourceRow, int stride, PixelFormat2 sourcePixelFormat, Rectangle2 rect, PixelFormat2 targetPixelFormat, int targetStride, RenderCallback callback, int option) {
        super(sourceStartIndex, sourceRow, stride, sourcePixelFormat, rect.getBounds(), targetPixelFormat, targetStride, callback, option);
        initTables();
    }

    @Override
    protected void convertPacked(byte[] rawData, int sourceStartIndex, int sourceRow, int width, int height, byte[] result, int targetStartingIndex, int targetStride, int position) {

        int targetIndex;
        int sourceIndex;
        int x;
        int shift;
        int pIndex;

        for (int y = 0; y < height; y++) {
            sourceIndex = sourceStartIndex + (y * rowStride);
            targetIndex = (targetStride * y) + targetStartingIndex;
            shift = position;
            lookupBuffer.getOffset();
            lookupBuffer.getBuffer();

            for (x = 0; x < width; x++) {
                byte red = rawData[sourceIndex++];
                byte green = rawData[sourceIndex++];
                byte blue = rawData[sourceIndex++];

                // Each channel result is masked to 8 bits before being moved into place, and the
                // top byte is fixed at 255.
                int rgb = 255 << 24 | (32767 & YCbCrPaletteConverter.yCbCrToRed(red, green, blue) & 255) << 16 | (32767 & YCbCrPaletteConverter.yCbCrToGreen(red, green, blue) & 255) << 8 | 32767 & YCbCrPaletteConverter.yCbCrToBlue(red, green, blue) & 255;
                pIndex = this.palette.getColorIndex(rgb);
                if (pIndex > this.mask) {
                    pIndex = this.paletteMode;
                }


                bitBuffer = (byte) (bitBuffer & 0xFF | (byte) (pIndex << shift) & 0xFF);

                // Go to the next bit
                shift -= this.bitsPerPixel;

                // For example, with position and shiftStep at 7 and bitsPerPixel at 1, pixels 0 to
                // 7 fill bits 7 down to 0, and the shift reaches -1 after the eighth. A width of
                // 10 then writes a second byte holding only bits 7 and 6.
                if (shift < 0 || x + 1 == width) {
                    shift = this.shiftStep;

                    // Write to the RawData
                    result[targetIndex++] = bitBuffer;
                    // Reset buffer
                    bitBuffer = 0;
                }
            }
        }
    }

    private static int toFixed(double a) {
        return (int) (a * 65536 + 0.5);
    }

    /**
     * Index i stands for cb = i - 128. The red and blue entries are rounded with HALF_RANGE and
     * shifted down 16 bits here. The green entries stay scaled, so the two green tables can be
     * summed before a single shift. At index 128, the red, blue and green-from-cr entries are 0,
     * and green-from-cb is 32768.
     */
    private void initTables() {
        crToRedTable = new int[256];
        cbToBlueTable = new int[256];
        crToGreenTable = new int[256];
        cbToGreenTable = new int[256];
        int i = 0;
        for (int cb = -128; i < 256; cb++) {
            crToRedTable[i] = BitUtils.shiftRight(((toFixed(1.402) * cb) + HALF_RANGE), SCALE_BITS);
            cbToBlueTable[i] = BitUtils.shiftRight(((toFixed(1.772) * cb) + HALF_RANGE), SCALE_BITS);
            crToGreenTable[i] = -toFixed(0.71414) * cb;
            cbToGreenTable[i] = -toFixed(0.34414) * cb + HALF_RANGE;
            i++;
        }
    }
}
