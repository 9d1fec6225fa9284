/*
 * Converts four-byte pixels into three-byte luma and chroma pixels using integer arithmetic only.
 * The constructor fills one 2048-entry table with eight 256-entry segments of fixed-point
 * products, one per weight, with rounding and the chroma offset of 128 already folded in.
 * convertRow then adds three entries per output byte and shifts out the sixteen fraction bits. The
 * fourth source byte is skipped.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class RgbToYccConverter extends PixelConverter {
    public RgbToYccConverter(final int sourceBitsPerPixel, final int sourceLineSize,
            final int pixelWidth, final ColorSpaceType sourceFormat, final Rectangle2 desiredBounds,
            final ColorSpaceType destFormat, final int destBitsPerPixel) {
        super(sourceBitsPerPixel, sourceLineSize, pixelWidth, sourceFormat, desiredBounds.copy(), destFormat, destBitsPerPixel);

        {
            // Segments 0, 256 and 512 give luma, 768, 1024 and 1280 give u, and 1280, 1536 and
            // 1792 give v, each trio indexed by the first, second and third source bytes. The
            // segment at 1280 serves both chroma outputs, since each needs a 0.5 weight plus the
            // 128 offset.
            lookupTable = new int[lookupSize];
            for (int i = 0; i <= 255; i++) {
                lookupTable[i] = toFixedPoint(+0.2990) * i;
                lookupTable[i + 256] = toFixedPoint(+0.5870) * i;
                // fixedHalf is added once per luma value through this segment, so the final shift
                // rounds instead of truncating.
                lookupTable[i + 512] = toFixedPoint(+0.1140) * i + fixedHalf;
                lookupTable[i + 768] = -toFixedPoint(0.16874) * i;
                lookupTable[i + 1024] = -toFixedPoint(0.33126) * i;
                // The 0.5 weight, the 128 offset and rounding share this segment; the -1 makes a
                // fraction of exactly one half round down.
                lookupTable[i + 1280] = toFixedPoint(+0.5) * i + (128 << fixedShift) + fixedHalf - 1;
                lookupTable[i + 1536] = -toFixedPoint(0.41869) * i;
                lookupTable[i + 1792] = -toFixedPoint(0.08131) * i;
            }
        }
    }

    private int bytesPerPixel = 4;

    @Override
    protected void convertRow(byte[] srcLine, int srcStartLineIndex, int srcStartLineBitOffset,
            int pixelsPerRow, int rows, byte[] dstLine, int dstStartIndex, int dstLineSize) {
        int srcPos;
        int dstPos;

        for (int iRow = 0; iRow < rows; iRow++) {
            srcPos = srcStartLineIndex + this.sourceLineSize * iRow;
            dstPos = dstStartIndex + iRow * dstLineSize;
            for (int iCol = 0; iCol < pixelsPerRow; iCol++) {
                byte r = srcLine[srcPos++];
                byte g = srcLine[srcPos++];
                byte b = srcLine[srcPos++];
                // skip the fourth byte of the pixel
                srcPos++;

                // Addition binds tighter than >>, so each three-term sum is shifted as a whole.
                // For 255,255,255 the u products cancel to 0, leaving 128 << 16 plus 32767, which
                // shifts to 128.
                int u = (lookupTable[(r & 0xFF) + 768] + lookupTable[(g & 0xFF) + 1024] + lookupTable[(b & 0xFF) + 1280] >> fixedShift);
                int v = (lookupTable[(r & 0xFF) + 1280] + lookupTable[(g & 0xFF) + 1536] + lookupTable[(b & 0xFF) + 1792] >> fixedShift);
                // The luma weights total exactly 65536, so 255,255,255 gives 65536 * 255 + 32768
                // shifted by 16, which is 255, and luma stays within 0..255.
                dstLine[dstPos++] = (byte) (lookupTable[(r & 0xFF) + 0] + lookupTable[(g & 0xFF) + 256] + lookupTable[(b & 0xFF) + 512] >> fixedShift);
                dstLine[dstPos++] = (byte) u;
                dstLine[dstPos++] = (byte) v;
            }
        }

    }

    //##############################################################################################
    // static settings & methods
    //##############################################################################################

    private static final int cbRedTable = 256 * 3;
    private static final int crRedTable = 256 * 5;
    // the blue part of Cb uses the same table offset as the red part of Cr
    private static final int sharedCbCrTable = 256 * 5;
    private static final int cbGreenTable = 256 * 4;
    private static final int crGreenTable = 256 * 6;
    private static final int cbBlueTable = 256 * 7;
    private static final int yBlueTable = 256 * 2;
    private static final int yRedTable = 256 * 0;
    private static final int yGreenTable = 256 * 1;
    /**
     * Eight segments of 256 entries.
     */
    private static final int lookupSize = 256 * 8;
    /**
     * Sixteen fraction bits, so 1.0 is 65536.
     */
    private static final int fixedShift = 16;
    /**
     * One half in that fixed-point form.
     */
    private static final int fixedHalf = 0x8000;
    private static final int crRedOffset = 128 << fixedShift;

    private static int toFixedPoint(double value) {
        // Scaling by 65536 and adding 0.5 before the cast rounds to nearest; for example, 0.299
        // becomes 19595. The constructor negates negative weights after conversion, so only
        // positive values arrive here.
        return (int) (value * (1 << fixedShift) + 0.5);
    }

    //##############################################################################################
    // fields
    //##############################################################################################

    private final int[] lookupTable;
}
