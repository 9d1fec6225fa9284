/*
 * Maps each 4-byte source pixel to three output bytes using the inherited lookupTable, which holds
 * per-channel contributions in 256-entry blocks. Each output byte is the sum of three table
 * entries, one for each of the first three source bytes, shifted right by 16. The table therefore
 * holds fixed-point values with 16 fraction bits.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class ColorLookupTransform extends YccLookupTableConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride) {
        int rowIdx = 0;
        while (rowIdx < height) {
            int readIdx;
            int writeIdx;
            int currentSrcPos = srcOffset + (srcLineSize * rowIdx);
            int currentDestPos = (rowIdx * destStride) + destOffset;
            readIdx = currentSrcPos;
            writeIdx = currentDestPos;
            int colIdx = 0;
            while (colIdx < width) {
                byte channel0 = src[readIdx++];
                byte channel1 = src[readIdx++];
                byte channel2 = src[readIdx++];
                // the fourth byte of each source pixel is skipped
                readIdx++;
                // The first output uses blocks 0, 1 and 2 (entries 0-767); e.g. entries summing to
                // 0x7F8000 give 0x7F, and the byte cast keeps only the low 8 bits.
                dest[writeIdx++] = ((byte) ((((lookupTable[(channel0 & 255) + 0]) + (lookupTable[(channel1 & 255) + 256])) + (lookupTable[(channel2 & 255) + 512])) >> 16));
                dest[writeIdx++] = ((byte) ((((lookupTable[(channel0 & 255) + 768]) + (lookupTable[(channel1 & 255) + 1024])) + (lookupTable[(channel2 & 255) + 1280])) >> 16));
                dest[writeIdx++] = ((byte) ((((lookupTable[(channel0 & 255) + 1280]) + (lookupTable[(channel1 & 255) + 1536])) + (lookupTable[(channel2 & 255) + 1792])) >> 16));
                colIdx++;
            }
            rowIdx++;
        }
    }
}
