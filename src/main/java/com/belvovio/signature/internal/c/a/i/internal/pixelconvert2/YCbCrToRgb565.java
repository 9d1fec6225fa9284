/*
 * Converts three-byte luma/chroma pixels inside a rectangle into two-byte packed pixels. The
 * constructor builds chroma offset tables. convert turns each pixel into three 8-bit channels
 * through the shared DctTables byte table and scales each channel to 5 bits. It packs blue into
 * bits 0-4, green into 5-9 and red into 10-14, leaving bit 15 clear, and writes the low byte
 * before the high byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.DctTable;
import com.belvovio.signature.internal.thirdparty.core.imaging.internal.jpeg3.BitUtils;
import com.belvovio.signature.internal.thirdparty.core.imaging.internal.jpegtables.DctTables;

public class YCbCrToRgb565 extends PixelConverter {

    private static final int SHIFT = 16;
    private static final int MASK_5BIT = 31;
    private static final int HALF_RANGE = 32768;
    private static final int CHANNEL_SHIFT = 3;

    private final DctTable lookupBuffer = DctTables.getTable();

    private int[] cbToBlueTable;
    private int[] cbToGreenTable;
    private int[] crToGreenTable;
    private int[] crToRedTable;

    public YCbCrToRgb565(int sourceStartIndex, int sourceRow, int sourceStride, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 destPixelFormat, int targetStride) {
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
            // Source rows are rowStride bytes apart and target rows are targetStride bytes apart.
            // Each pixel consumes three source bytes and produces two target bytes.
            sourceIndex = sourceStartIndex + (y * rowStride);
            targetIndex = (targetStride * y) + targetStartIndex;
            for (int x = 0; x < width; x++) {
                short y1 = (short) (rawData[sourceIndex++] & 255);
                short cb = (short) (rawData[sourceIndex++] & 255);
                short cr = (short) (rawData[sourceIndex++] & 255);

                byte red = lookupBuffer[table + y1 + crToRedTable[cr]];
                byte green = lookupBuffer[table + y1 + BitUtils.shiftRight((cbToGreenTable[cb] + crToGreenTable[cr]), 16)];
                byte blue = lookupBuffer[table + y1 + cbToBlueTable[cb]];

                // each 8-bit channel is scaled down to 5 bits (255 / 31)
                int rgb = (((int) (((double) (blue & 255) / 8.225806451612904) + 0.5D) & MASK_5BIT)
                        | ((((int) (((double) (green & 255) / 8.225806451612904) + 0.5D)) & MASK_5BIT) << 5)
                        | ((((int) (((double) (red & 255) / 8.225806451612904) + 0.5D)) & MASK_5BIT) << 10));

                // For 255, the division gives 31.0, which rounds to 31; for 128, it gives 15.56,
                // which rounds to 16. A white pixel therefore packs to 0x7FFF, so this line writes
                // 0xFF and the next line writes 0x7F.
                result[targetIndex++] = (byte) (rgb & 255); //rgb low byte
                result[targetIndex++] = (byte) ((rgb & 65280) >> 8); //rgb hi byte
            }
        }
    }

    private static int toFixed(double a) {
        return (int) (a * 65536 + 0.5);
    }

    private void initTables() {
        int SHIFT = 16;
        crToRedTable = new int[256];
        cbToBlueTable = new int[256];
        crToGreenTable = new int[256];
        cbToGreenTable = new int[256];

        // Index i maps to cb = i - 128. The red and blue entries are rounded and shifted down 16
        // bits here. The green entries stay scaled, with HALF_RANGE rounding only in the cb table,
        // so convert adds one entry from each and shifts once. At i = 128, both green entries
        // combine to (32768 + 0) >> 16 = 0.
        for (int cb = -128, i = 0; i <= 255; cb++, i++) {
            crToRedTable[i] = BitUtils.shiftRight((toFixed(1.402) * cb) + HALF_RANGE, SHIFT);
            cbToBlueTable[i] = BitUtils.shiftRight((toFixed(1.772) * cb) + HALF_RANGE, SHIFT);
            crToGreenTable[i] = (-toFixed(0.71414) * cb);
            cbToGreenTable[i] = (-toFixed(0.34414) * cb) + HALF_RANGE;
        }
    }
}
