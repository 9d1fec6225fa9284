/*
 * Converts 3-byte YCbCr pixels to 2-byte packed RGB with 5 bits per channel. buildTables
 * precomputes per-chroma offsets for red, for blue and for the two green terms. convertPixels adds
 * these offsets to luma and looks the result up in the byte array from
 * ProgressiveJpegDecoder.getSharedTables, starting at its getComponentId offset. Each channel is
 * then reduced to 5 bits, and the pixel is written low byte first.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;
import com.belvovio.signature.internal.jpeg.encoder.ProgressiveJpegDecoder;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ComponentData;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class YccToRgb565Converter extends ColorConverter {
    private final ComponentData helper;
    private int[] crRedTable;
    private int[] cbBlueTable;
    private int[] crGreenTable;
    private int[] cbGreenTable;

    public YccToRgb565Converter(int stride, int height, int width, ColorModel2 sourceConfig, ColorModel3 targetConfig,
            ColorModel2 destinationConfig, int samplingOptions) {
        super(stride, height, width, sourceConfig, targetConfig.getColorModel(), destinationConfig, samplingOptions);
        this.helper = ProgressiveJpegDecoder.getSharedTables();
        this.buildTables();
    }

    private static int toFixedPoint(double value) {
        return (int) ((value * (1 << 16)) + 0.5);
    }

    @Override
    protected void convertPixels(byte[] sourceBuffer, int sourceOffset, int sourceStride, int width, int height,
            byte[] destBuffer, int destOffset, int destStride) {
        // Fetched once per call, so every row uses the same lookup base.
        final int tableIndex = this.helper.getComponentId();
        final byte[] tables = this.helper.getData();

        for (int y = 0; y < height; y++) {
            final int sourcePixelIndex = sourceOffset + this.rowStride * y;
            int destPixelIndex = (y * destStride) + destOffset;
            int ci = sourcePixelIndex;
            for (int x = 0; x < width; x++) {
                final short y1 = (short) (sourceBuffer[ci++] & 0xFF);
                final short cb = (short) (sourceBuffer[ci++] & 0xFF);
                final short cr = (short) (sourceBuffer[ci++] & 0xFF);
                // The chroma bytes index the tables directly; a neutral Cr of 128 maps to offset
                // 0, so red becomes the table entry at tableIndex + y1.
                final byte red = tables[tableIndex + y1 + this.crRedTable[cr]];
                // Both green terms stay in 16-bit fixed point until their sum is shifted, so the
                // sum is rounded only once; cbGreenTable carries the rounding half.
                final byte green = tables[tableIndex + y1 + IntMath.shiftRight((this.cbGreenTable[cb] + this.crGreenTable[cr]), 16)];
                final byte blue = tables[tableIndex + y1 + this.cbBlueTable[cb]];

                // pixel from rgb
                final int pixel565 = ((int) ((((int) blue & 0xFF) / 8.225806451612904) + 0.5) & 31) |
                                 (((int) ((((int) green & 0xFF) / 8.225806451612904) + 0.5) & 31) << 5) |
                                 (((int) ((((int) red & 0xFF) / 8.225806451612904) + 0.5) & 31) << 10);

                // Low byte first, so a pixel of 0x7FFF is stored as 0xFF followed by 0x7F.
                destBuffer[destPixelIndex++] = (byte) (pixel565 & 0xFF);
                destBuffer[destPixelIndex++] = (byte) ((pixel565 & 0xFF00) >> 8);

            }
        }
    }

    private void buildTables() {
        int i;
        int x;
        final int scaleBits = 16;
        final int halfFix = 1 << (scaleBits - 1);
        this.crRedTable = new int[256];
        this.cbBlueTable = new int[256];
        this.crGreenTable = new int[256];
        this.cbGreenTable = new int[256];

        int cb;
        int cr;
        for (i = 0, x = -128; i <= 255; i++, x++) {
            cb = cr = x;
            // For index 0 (Cr -128) this gives (91881 * -128 + 32768) shifted right by 16, roughly
            // -179.
            this.crRedTable[i] = IntMath.shiftRight(((int) (toFixedPoint(1.40200) * cr + halfFix)), scaleBits);
            this.cbBlueTable[i] = IntMath.shiftRight(((int) (toFixedPoint(1.77200) * cb + halfFix)), scaleBits);
            this.crGreenTable[i] = -toFixedPoint(0.71414) * cr;
            this.cbGreenTable[i] = -toFixedPoint(0.34414) * cb + halfFix;
        }
    }
}
