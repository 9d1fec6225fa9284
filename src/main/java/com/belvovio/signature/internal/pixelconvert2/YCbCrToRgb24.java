package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.c.a.b.internal.jpeg2.SizedBuffer;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts Y, Cb, Cr triples to three-byte pixels using precomputed 13-bit fixed-point chroma
 * tables.
 */
public class YCbCrToRgb24 extends PixelConverter {
    private static final int FIXED_POINT_SHIFT = 13;
    /**
     * This is half of 1 << 13, added before shifting so results round to nearest.
     */
    private static final int FIXED_POINT_HALF = 4096;
    private final SizedBuffer buffer = JpegProgressiveDecoder.getSharedTables();
    private int[] crToRed;
    private int[] cbToBlue;
    private int[] cbToGreen;
    private int[] crToGreen;

    /**
     * Initializes a new instance of the {@link YCbCrToRgb24} class.
     *
     * @param sourceOffset          The source image bits start byte offset.
     * @param sourceLineSize        The source image line size in bytes.
     * @param sourceBitsPerPixel    The source image bits per pixel.
     * @param sourceFormat          The source color space type.
     * @param sourceRectangle       The source rectangle.
     * @param destinationFormat     The destination color space type.
     * @param destinationBitsPerPixel The destination bits per pixel.
     */
    public YCbCrToRgb24(int sourceOffset, int sourceLineSize, int sourceBitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat,
                        int destinationBitsPerPixel) {
        super(sourceOffset, sourceLineSize, sourceBitsPerPixel, sourceFormat, sourceRectangle.copy(),
                destinationFormat, destinationBitsPerPixel);
        initTables();
    }

    @Override
    protected void convertRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride) {
        // Table reads are offset by count, so sums that go below zero because of negative chroma
        // terms still index inside data.
        final int count = buffer.getCount();
        final byte[] data = buffer.getData();
        // Reads width three-byte pixels per row from srcOffset, stepping rows by the source line
        // size, and writes them from dstOffset, stepping rows by dstStride.
        for (int row = 0; row < height; row++) {
            int srcIndex = srcOffset + this.sourceLineSize * row;
            int dstIndex = dstOffset + row * dstStride;
            for (int col = 0; col < width; col++, srcIndex += 3) {
                short y = (short) (srcData[srcIndex] & 0xFF);
                final short cb = (short) (srcData[srcIndex + 1] & 0xFF);
                final short cr = (short) (srcData[srcIndex + 2] & 0xFF);

                // Output order is blue, green, red.
                dstData[dstIndex++] = data[count + y + this.cbToBlue[cb]];
                // The two green terms are added first and scaled down once. cbToGreen carries
                // FIXED_POINT_HALF so the sum rounds.
                dstData[dstIndex++] = data[count + y + com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath.shiftRight(this.cbToGreen[cb] + this.crToGreen[cr], FIXED_POINT_SHIFT)];
                dstData[dstIndex++] = data[count + y + this.crToRed[cr]];
            }
        }
    }

    // scales to 13-bit fixed point, rounded
    private static int toFixedPoint(double x) {
        return (int) (x * 8192.0 + 0.5);
    }

    private void initTables() {
        this.cbToBlue = new int[256];
        this.cbToGreen = new int[256];
        this.crToRed = new int[256];
        this.crToGreen = new int[256];
        // j is the chroma value recentred to -128..127 for table index i.
        for (short i = 0, j = -128; i <= 255; i++, j++) {
            // toFixedPoint(1.402) is 11485, so for i = 255, (11485 * 127 + 4096) >> 13 gives 178.
            this.crToRed[i] = com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath.shiftRight(toFixedPoint(1.40200) * j + FIXED_POINT_HALF, FIXED_POINT_SHIFT);
            this.cbToBlue[i] = com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath.shiftRight(toFixedPoint(1.77200) * j + FIXED_POINT_HALF, FIXED_POINT_SHIFT);
            // The green terms stay in fixed point and are scaled down in convertRow after being
            // added together.
            this.crToGreen[i] = -toFixedPoint(0.71414) * j;
            this.cbToGreen[i] = -toFixedPoint(0.34414) * j + FIXED_POINT_HALF;
        }
    }
}
