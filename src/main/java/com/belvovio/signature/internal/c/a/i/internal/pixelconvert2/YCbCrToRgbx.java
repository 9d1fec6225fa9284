/*
 * Converts three-byte luma/chroma pixels inside a rectangle to four-byte pixels: blue delta,
 * green, red, then a constant 255. The constructor fills four chroma tables. convert reads each
 * channel from the shared DctTables byte buffer at its offset plus luma plus the chroma delta.
 * Source rows are rowStride bytes apart and target rows are targetStride bytes apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.DctTable;
import com.belvovio.signature.internal.thirdparty.core.imaging.internal.jpeg3.BitUtils;
import com.belvovio.signature.internal.thirdparty.core.imaging.internal.jpegtables.DctTables;

public class YCbCrToRgbx extends PixelConverter {

    private static final int SHIFT = 16;
    private static final int HALF_RANGE = 32768;

    private final DctTable lookupBuffer = DctTables.getTable();

    private int[] cbToBlueTable;
    private int[] cbToGreenTable;
    private int[] crToGreenTable;
    private int[] crToRedTable;

    public YCbCrToRgbx(int sourceStartIndex, int sourceRow, int sourceStride, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 destPixelFormat, int targetStride) {
        super(sourceStartIndex, sourceRow, sourceStride, sourcePixelFormat, sourceRect.getBounds(), destPixelFormat, targetStride);
        initTables();
    }

    @Override
    protected void convert(byte[] rawData, int sourceStartIndex, int sourceRow, int width, int height, byte[] result, int targetStartIndex, int targetStride) {

        int targetIndex;
        int sourceIndex;
        int table = lookupBuffer.getOffset();
        byte[] lookupBuffer = this.lookupBuffer.getBuffer();
        for (int y = 0; y < height; y++) {
            sourceIndex = sourceStartIndex + (y * rowStride);
            targetIndex = (targetStride * y) + targetStartIndex;
            for (int x = 0; x < width; x++) {
                byte y1 = rawData[sourceIndex++];
                byte cb = rawData[sourceIndex++];
                byte cr = rawData[sourceIndex++];
                // The signed bytes are masked with 255, so 0x80 indexes entry 128 rather than a
                // negative slot. With cb = cr = 128, every delta is 0 and all three channels read
                // the entry for luma alone.
                result[targetIndex++] = lookupBuffer[table + (y1 & 255) + cbToBlueTable[cb & 255]];
                result[targetIndex++] = lookupBuffer[(table + (y1 & 255) + BitUtils.shiftRight((cbToGreenTable[(cb & 255)] + crToGreenTable[(cr & 255)]), 16))];
                result[targetIndex++] = lookupBuffer[(table + (y1 & 255) + crToRedTable[(cr & 255)])];
                // The fourth output byte is 255 for every pixel, whatever the input.
                result[targetIndex++] = (byte) 255;
            }
        }

    }

    private static int toFixed(double a) {
        return (int) (a * 65536 + 0.5);
    }

    private void initTables() {
        int i;
        int cb;
        crToRedTable = new int[256];
        cbToBlueTable = new int[256];
        crToGreenTable = new int[256];
        cbToGreenTable = new int[256];

        // Index i stands for cb = i - 128. The red and blue entries are rounded by HALF_RANGE and
        // shifted down 16 bits now. The green entries stay scaled, with the rounding only in the
        // cb table, so convert adds one of each and shifts once.
        for (cb = -128, i = 0; i <= 255; cb++, i++) {
            crToRedTable[i] = BitUtils.shiftRight((toFixed(1.402) * cb + HALF_RANGE), SHIFT);
            cbToBlueTable[i] = BitUtils.shiftRight((toFixed(1.772) * cb + HALF_RANGE), SHIFT);
            crToGreenTable[i] = (-toFixed(0.71414) * cb);
            cbToGreenTable[i] = (-toFixed(0.34414) * cb + HALF_RANGE);
        }
    }
}
