/*
 * Turns 3-byte pixels into palette indices and packs several indices into each destination byte.
 * Each pixel becomes an opaque ARGB value through YccToRgbaTable16 and is matched with
 * destinationPalette.getNearestColorIndex. An index above maxIndex is replaced by defaultIndex,
 * and the result is shifted into bitBuffer. The inherited bitsPerSample and resetShift decide how
 * many indices share one byte. The constructor also takes the shared data from
 * ProgressiveJpegDecoder and fills four chroma tables.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;
import com.belvovio.signature.internal.jpeg.encoder.ProgressiveJpegDecoder;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ComponentData;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class RgbToIndexedConverter extends PackedPixelConverter {
    private final ComponentData helper;
    private int[] crRedTable;
    private int[] cbBlueTable;
    private int[] crGreenTable;
    private int[] cbGreenTable;
    /**
     * Collects the indices for the byte being built; it is a field, and it is set back to zero
     * after each byte is written.
     */
    private byte bitBuffer;

    public RgbToIndexedConverter(int stride, int height, int width, ColorModel2 sourceConfig, ColorModel3 targetConfig,
                                 ColorModel2 destinationConfig, int samplingOptions, PixelSource destination,
                                 int destinationSamplingOptions) {
        super(stride, height, width, sourceConfig, targetConfig.getColorModel(), destinationConfig, samplingOptions, destination,
                destinationSamplingOptions);
        this.helper = ProgressiveJpegDecoder.getSharedTables();
        this.buildTables();
    }

    @Override
    protected void convertPackedRow(byte[] sourceBuffer, int sourceOffset, int sourceStride, int width, int height,
                             byte[] destBuffer, int destOffset, int destStride, int initialShiftCount) {
        for (int y = 0; y < height; y++) {
            final int sourcePixelIndex = sourceOffset + this.rowStride * y;
            int destPixelIndex = (y * destStride) + destOffset;
            // Each row starts at initialShiftCount, while later bytes within the same row start at
            // resetShift.
            int shiftCount = initialShiftCount;
            this.helper.getComponentId();
            this.helper.getData();
            int ci = sourcePixelIndex;
            for (int x = 0; x < width; x++) {
                final byte fR = sourceBuffer[ci++];
                final byte fG = sourceBuffer[ci++];
                final byte fB = sourceBuffer[ci++];

                // Alpha is fixed at 255, so the palette match always receives a fully opaque
                // color.
                final int aArgb = ((255 & 0xFF) << 24)
                        | (((YccToRgbaTable16.toRed(fR, fG, fB) & 0xFF) << 16)
                        | ((YccToRgbaTable16.toGreen(fR, fG, fB) & 0xFF) << 8)
                        | (YccToRgbaTable16.toBlue(fR, fG, fB) & 0xFF));

                int pixelIndex = destinationPalette.getNearestColorIndex(aArgb);

                // indices beyond the palette fall back to the default index
                pixelIndex = (pixelIndex > this.maxIndex) ? this.defaultIndex : pixelIndex;

                // Masking with 0xff turns the shifted byte into a value from 0 to 255 before the
                // OR, so sign extension cannot set higher bits.
                bitBuffer = (byte) (bitBuffer | ((byte) ((pixelIndex) << (shiftCount)) & 0xff));
                shiftCount -= this.bitsPerSample;

                // A byte is written when no room is left in it or the row ends. With 4 bits per
                // sample and both shifts at 4, pixels 0 and 1 fill one byte. In a row of width 3,
                // the third pixel is written alone, with a zero low nibble.
                if ((shiftCount >= 0) && (x + 1) != width) {
                    continue;
                }

                shiftCount = this.resetShift;
                destBuffer[destPixelIndex++] = bitBuffer;
                bitBuffer = 0;
            }
        }
    }

    private static int toFixedPoint(double value) {
        return (int) ((value * (1 << 16)) + 0.5);
    }

    /**
     * Fills entries 0 through 254 for chroma values -128 upward. The red and blue entries are
     * rounded pixel offsets; the green entries stay in 16-bit fixed point, and the Cb side carries
     * the rounding half.
     */
    private void buildTables() {
        final int scaleBits = 16;
        final int halfFix = 1 << (scaleBits - 1);
        this.crRedTable = new int[256];
        this.cbBlueTable = new int[256];
        this.crGreenTable = new int[256];
        this.cbGreenTable = new int[256];

        int cb;
        int cr;
        for (int i = 0, x = -128; i < 255; i++, x++) {
            cb = cr = x;
            this.crRedTable[i] = IntMath.shiftRight(((int) (toFixedPoint(1.40200) * cr + halfFix)), scaleBits);
            this.cbBlueTable[i] = IntMath.shiftRight(((int) (toFixedPoint(1.77200) * cb + halfFix)), scaleBits);
            this.crGreenTable[i] = -toFixedPoint(0.71414) * cr;
            this.cbGreenTable[i] = -toFixedPoint(0.34414) * cb + halfFix;
        }
    }
}
