/*
 * Converts 4-byte pixels to 3-byte pixels through the inherited lookupTable, where each output
 * byte is the sum of three table entries, one per input byte, shifted right by 16.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class LookupTableConverter extends LookupBaseConverter {
    @Override
    protected void convertRows(byte[] sourceData, int sourceIndex, int startX, int width, int rowCount, byte[] destinationData, int destIndex, int destinationStride) {
        for (int i = 0; i < rowCount; i++) {
            int sourceIndex2 = sourceIndex + (lineSize * i);
            int destIndex2 = destIndex + (i * destinationStride);
            for (int j = 0; j < width; j++) {
                byte pixel1 = sourceData[sourceIndex2++];
                byte pixel2 = sourceData[sourceIndex2++];
                byte pixel3 = sourceData[sourceIndex2++];
                // The fourth source byte takes no part in the output.
                sourceIndex2++;
                // The table is laid out in 256-entry blocks, so adding a block offset to a byte
                // value picks that byte's contribution; the shift drops the 16 low bits of the
                // sum.
                destinationData[destIndex2++] = (byte) ((((lookupTable[((pixel3 & 255) + 0)] + lookupTable[((pixel2 & 255) + 256)]) + lookupTable[((pixel1 & 255) + 512)]) >> 16));
                destinationData[destIndex2++] = (byte) ((((lookupTable[((pixel3 & 255) + 768)] + lookupTable[((pixel2 & 255) + 1024)]) + lookupTable[((pixel1 & 255) + 1280)]) >> 16));
                destinationData[destIndex2++] = (byte) ((((lookupTable[((pixel3 & 255) + 1280)] + lookupTable[((pixel2 & 255) + 1536)]) + lookupTable[((pixel1 & 255) + 1792)]) >> 16));
            }
        }
    }
}
