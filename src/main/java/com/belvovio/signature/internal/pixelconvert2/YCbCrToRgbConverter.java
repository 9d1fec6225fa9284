package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.SizedBuffer;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * YCbCr to RGB pixel format converter.
 */
public class YCbCrToRgbConverter extends PixelConverter {
    /**
     * Fixed point with 16 fraction bits.
     */
    private static final int SHIFT_BITS = 16;
    private static final int FIXED_ONE = (1 << SHIFT_BITS);

    private final SizedBuffer bufferPool;
    private int[] cbToBlue;
    private int[] cbToGreen;
    private int[] crToGreen;
    private int[] crToRed;
    
    /**
     * Initializes a new instance of the {@link YCbCrToRgbConverter} class.
     * @param byteOffset The offset in the <code>pixels</code> buffer.
     * @param lineSize The stride in <code>pixels</code> buffer.
     * @param levelWidth The level width.
     * @param srcPixelFormat The source pixel format.
     * @param bounds The bounds.
     * @param destPixelFormat The destination pixel format.
     * @param bitsPerPixel The bits per pixel.
     */
    public YCbCrToRgbConverter(int byteOffset, int lineSize, int levelWidth, ColorSpaceType srcPixelFormat, Rectangle2 bounds, ColorSpaceType destPixelFormat, int bitsPerPixel) {
        super(byteOffset, lineSize, levelWidth, srcPixelFormat, bounds.copy(), destPixelFormat, bitsPerPixel);

        bufferPool = JpegProgressiveDecoder.getSharedTables();
        initTables();
    }

    /**
     * Converts pixel data.
     * @param pixels The pixels.
     * @param offset The offset.
     * @param xCount The X count.
     * @param yCount The Y count.
     * @param newPixels The new pixels.
     * @param newOffset The new offset.
     * @param newLevelWidth The new level width.
     */
    @Override
    protected void convertRow(byte[] pixels, int offset, int x, int xCount, int yCount, byte[] newPixels, int newOffset, int newLevelWidth) {
        int srcOffset, dstOffset;

        // Base added to every index, so sums made negative by a chroma offset still land inside
        // the table.
        int tableOffset = bufferPool.getCount();
        byte[] ycbcrToRgbTable = bufferPool.getData();

        for (int y = 0; y < yCount; y++) {
            srcOffset = offset + lineSize * y;
            dstOffset = y * newLevelWidth + newOffset;

            // Three source bytes are read and four written per pixel, so each destination row
            // needs 4 * xCount bytes.
            for (int srcCurOffset = srcOffset, dstCurOffset = dstOffset; srcCurOffset < srcOffset + xCount * 3;) {
                byte yValue = pixels[srcCurOffset++];
                byte cbValue = pixels[srcCurOffset++];
                byte crValue = pixels[srcCurOffset++];
                // Output order is blue, green, red, then an opaque 255.
                newPixels[dstCurOffset++] = ycbcrToRgbTable[tableOffset + (yValue & 0xFF) + cbToBlue[cbValue & 0xFF]];
                // Both green terms stay in fixed point and are shifted once, so the half-unit bias
                // in cbToGreen rounds the sum only once.
                newPixels[dstCurOffset++] = ycbcrToRgbTable[tableOffset + (yValue & 0xFF) + BitMath.shiftRight(cbToGreen[cbValue & 0xFF] + crToGreen[crValue & 0xFF], SHIFT_BITS)];
                newPixels[dstCurOffset++] = ycbcrToRgbTable[tableOffset + (yValue & 0xFF) + crToRed[crValue & 0xFF]];
                newPixels[dstCurOffset++] = (byte) 255;
            }
        }
    }
    
    private static int toFixed(double d) {
        // Rounds to nearest for the positive constants used here: 1.402 becomes 91881.
        return (int) (d * FIXED_ONE + 0.5d);
    }

    private void initTables() {
        crToRed = new int[256];
        cbToBlue = new int[256];
        crToGreen = new int[256];
        cbToGreen = new int[256];

        // Index i holds chroma i - 128, centered on zero. These are the JFIF YCbCr-to-RGB
        // coefficients.
        for (int i = 0, cc = -128; i <= 255; i++, cc++) {
            // Red and blue offsets are rounded to whole units here; the green terms stay scaled.
            crToRed[i] = BitMath.shiftRight(toFixed(1.402d) * cc + (FIXED_ONE >> 1), SHIFT_BITS);
            cbToBlue[i] = BitMath.shiftRight(toFixed(1.772d) * cc + (FIXED_ONE >> 1), SHIFT_BITS);
            crToGreen[i] = -toFixed(0.71414d) * cc;
            cbToGreen[i] = -toFixed(0.34414d) * cc + (FIXED_ONE >> 1);
        }
    }
}
