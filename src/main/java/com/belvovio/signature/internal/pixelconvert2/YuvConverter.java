/*
 * Converts 3-byte YCbCr pixels to 3-byte RGB pixels. The constructor fetches a shared byte table
 * from the JPEG decoder and builds four 256-entry chroma tables; convertRow adds luma to the
 * chroma terms and reads each output byte from the shared table.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.SizedBuffer;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class YuvConverter extends PixelConverter
{
    private static final int FIXED_SHIFT = 16;
    private static final int FIXED_HALF = 32768;
    private final SizedBuffer lookupTable;
    private int[] blueFromCb;
    private int[] greenFromCb;
    private int[] greenFromCr;
    private int[] redFromCr;
    
    public YuvConverter(final int sourceWidth, final int sourceOffset, final int sourceLineSize, final ColorSpaceType sourceFormat, final Rectangle2 rectangle, final ColorSpaceType destinationFormat, final int destLineSize) {
        super(sourceWidth, sourceOffset, sourceLineSize, sourceFormat, rectangle.copy(), destinationFormat, destLineSize);
        this.lookupTable = JpegProgressiveDecoder.getSharedTables();
        this.buildTables();
    }
    
    // Converts YCbCr triplets to RGB using fixed-point tables and a clamping lookup table.
    @Override
    protected void convertRow(final byte[] source, final int sourceIndex, final int startBit, final int pixelCount, final int rowCount, final byte[] destination, final int destinationIndex, final int destinationStride) {
        // count is added to every index because luma plus a chroma term can be negative; a Cr byte
        // of 0 means chroma -128, so redFromCr[0] is about 1.402 × -128 ≈ -179.
        final int count = this.lookupTable.getCount();
        final byte[] data = this.lookupTable.getData();
        // Walks pixelCount pixels of each row from sourceIndex in 3-byte steps, rows
        // sourceLineSize apart, and writes from destinationIndex, rows destinationStride apart.
        for (int row = 0; row < rowCount; ++row) {
            int target = destinationIndex + destinationStride * row;
            int i = sourceIndex + this.sourceLineSize * row;
            final int end = i + pixelCount * 3;
            while (i < end) {
                final short luma = (short)(source[i] & 0xFF);
                final short cb = (short)(source[i + 1] & 0xFF);
                final short cr = (short)(source[i + 2] & 0xFF);
                destination[target++] = data[count + luma + this.redFromCr[cr]];
                // Green keeps both chroma terms in 16.16 fixed point, with the rounding half
                // carried by greenFromCb, and shifts only after summing, so the two products are
                // rounded once.
                destination[target++] = data[count + luma + BitMath.shiftRight(this.greenFromCb[cb] + this.greenFromCr[cr], 16)];
                destination[target++] = data[count + luma + this.blueFromCb[cb]];
                i += 3;
            }
        }
    }
    
    private static int toFixedPoint(final double value) {
        // Scales by 2^16 and rounds to nearest for positive inputs, e.g. 0.34414 becomes 22554.
        return (int)(value * 65536.0 + 0.5);
    }
    
    private void buildTables() {
        this.redFromCr = new int[256];
        this.blueFromCb = new int[256];
        this.greenFromCr = new int[256];
        this.greenFromCb = new int[256];
        int index = 0;
        // The index is the unsigned chroma byte and chroma is that byte minus 128, so index 0
        // holds -128 and index 255 holds 127.
        for (int chroma = -128; index <= 255; ++chroma, ++index) {
            // Red and blue terms are rounded and shifted to whole units here, so convertRow adds
            // them to luma directly.
            this.redFromCr[index] = BitMath.shiftRight(toFixedPoint(1.402) * chroma + 32768, 16);
            this.blueFromCb[index] = BitMath.shiftRight(toFixedPoint(1.772) * chroma + 32768, 16);
            this.greenFromCr[index] = -toFixedPoint(0.71414) * chroma;
            this.greenFromCb[index] = -toFixedPoint(0.34414) * chroma + 32768;
        }
    }
}
