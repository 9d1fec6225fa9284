/*
 * Converts three-byte YCbCr pixels into packed palette indices. YCbCrToRgbRow turns each pixel
 * into red, green and blue, which become an opaque ARGB int looked up in destinationPalette. The
 * index is ORed into currentByte at bitPos, which starts each row at nPixStart and falls by
 * destBitsPerPixel per pixel. A byte is written once bitPos goes below zero or the row ends. The
 * constructor also fills four fixed-point chroma tables through initTables.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.SizedBuffer;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts YCbCr pixels to palette indices packed into bytes.
 */
public class IndexedToIndexed8Converter extends PaletteConverter {
    /**
     * Fixed-point values carry 16 fraction bits, so 1.0 is 65536.
     */
    private static final int FIXED_SHIFT = 16;
    /**
     * Half a fixed-point unit, 32768, is added before a right shift so results round to nearest.
     */
    private static final int FIXED_HALF = (1 << FIXED_SHIFT) >> 1;

    private final SizedBuffer buffer = JpegProgressiveDecoder.getSharedTables();
    /**
     * Holds the partly filled output byte. Every row's last pixel forces a write and a reset to 0,
     * so no bits carry into the next row or call.
     */
    private byte currentByte;

    // Fixed-point tables for YCbCr to RGB conversion
    private int[] cbToBlue;
    private int[] crToRed;
    private int[] cbToGreen;
    private int[] crToGreen;

    public IndexedToIndexed8Converter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP, IndexedPalette destPalette, int pixelOffset) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP, destPalette, pixelOffset);
        initTables();
    }

    @Override
    protected void convertIndexedRow(byte[] aSrcRows, int nRowStart, int nSrcAlignShift, int nColCount, int nRowsCount,
                                     byte[] aResult, int nResultStart, int rawStride, int nPixStart) {
        byte y, cb, cr;
        int color, bitPos, index;
        for (int i = 0; i < nRowsCount; i++) {
            int rowStart = nRowStart + i * sourceLineSize;
            int rowDestStart = i * rawStride + nResultStart;
            bitPos = nPixStart;
            buffer.getCount();
            buffer.getData();
            int pos = rowStart;

            for (int j = 0; j < nColCount; j++) {
                y = aSrcRows[pos++];
                cb = aSrcRows[pos++];
                cr = aSrcRows[pos++];

                int r = YCbCrToRgbRow.toRed(y, cb, cr) & 0xff;
                int g = YCbCrToRgbRow.toGreen(y, cb, cr) & 0xff;
                int b = YCbCrToRgbRow.toBlue(y, cb, cr) & 0xff;

                // Alpha is fixed at 0xFF, so the palette lookup compares opaque colors.
                color = (0xff << 24) | (r << 16) | (g << 8) | b;


                index = destinationPalette.indexOfValue(color);
                if (index > maxValue) {
                    index = pixelOffset;
                }
                
                // pack the index into the current output byte
                currentByte = (byte) ((currentByte & 0xff) | ((byte) (index << bitPos) & 0xff));
                // With destBitsPerPixel 4 and nPixStart 4, the first index fills bits 4 to 7 and
                // bitPos drops to 0. The second fills bits 0 to 3, and bitPos reaching -4 triggers
                // the write. An index wider than destBitsPerPixel would overlap its neighbour's
                // bits.
                bitPos -= destBitsPerPixel;

                // A row that ends mid-byte still writes that byte, with the unfilled low bits left
                // 0.
                if (bitPos < 0 || (j + 1 == nColCount)) {
                    bitPos = shiftAmount;
                    aResult[rowDestStart++] = currentByte;
                    currentByte = 0;
                }

            }
        }
    }

    /**
     * Rounds to 16.16 fixed point; for example, 1.402 becomes 91881.47 + 0.5, truncated to 91881.
     */
    private static int toFixed(double d) {
        return (int) ((d * (1 << FIXED_SHIFT)) + 0.5);
    }

    /**
     * Tables are indexed by a chroma byte i standing for x = i - 128. Red and blue entries are
     * shifted down to whole units with rounding. The green entries stay in fixed point, with the
     * half unit folded into cbToGreen so the sum of both can be shifted once.
     */
    private void initTables() {
        crToRed = new int[256];
        cbToBlue = new int[256];
        crToGreen = new int[256];
        cbToGreen = new int[256];
        for (int i = 0, x = -128; i < 255; ++i, ++x) {
            crToRed[i] = BitMath.shiftRight((toFixed(1.402) * x) + FIXED_HALF, FIXED_SHIFT);
            cbToBlue[i] = BitMath.shiftRight((toFixed(1.772) * x) + FIXED_HALF, FIXED_SHIFT);
            crToGreen[i] = -toFixed(0.71414) * x;
            cbToGreen[i] = (-toFixed(0.34414) * x) + FIXED_HALF;
        }
    }
}
