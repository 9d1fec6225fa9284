/*
 * Converts 3-byte pixels into three bytes of luma and two chroma values using integer lookup
 * tables. onInitialize fills fixedTable, which is null until then, so it must run before
 * convertLine. Each output byte is the sum of three table entries shifted right by 16.
 */
package com.belvovio.signature.internal.pixelconvert;

class Rgb24ToYccConverter extends AbstractColorConverter {
    // 16.16 fixed-point coefficient tables, 256 entries per coefficient
    private int[] fixedTable;

    @Override
    protected void onInitialize() {
        // Eight coefficients times 256 values gives 2048 entries, so block k covers entries k*256
        // through k*256+255.
        fixedTable = new int[2048];

        for (int i = 0; i <= 255; i++) {
            fixedTable[i + 0] = toFixedPoint(0.299) * i;
            fixedTable[i + 256] = toFixedPoint(0.587) * i;
            // The 32768 added here is half of 1 << 16, so the luma sum rounds to the nearest value
            // after the shift.
            fixedTable[i + 512] = toFixedPoint(0.114) * i + (32768);
            fixedTable[i + 768] = -toFixedPoint(0.16874) * i;
            fixedTable[i + 1024] = -toFixedPoint(0.33126) * i;
            // This block adds 32767 for rounding and 128 << 16 as the chroma offset. Both chroma
            // outputs share it: the first chroma indexes it with the third byte, the second with
            // the first byte.
            fixedTable[i + 1280] = (toFixedPoint(0.5) * i) + (32768 - 1) + (128 << 16);
            fixedTable[i + 1536] = -toFixedPoint(0.41869) * i;
            fixedTable[i + 1792] = -toFixedPoint(0.08131) * i;
        }
    }

    @Override
    protected void convertLine(byte[] src, int firstTargetOffset, int firstTargetCount, int width, int secondSourceOffset, byte[] firstSourceOffset, int secondTargetOffset, int sourceCount) {
        for (int y = 0; y < secondSourceOffset; y++) {
            int i = firstTargetOffset + (y * srcLineSize);
            int j = secondTargetOffset + (y * sourceCount);
            for (int x = 0; x < width; x++) {
                int r = src[i++] & 0xFF;
                int g = src[i++] & 0xFF;
                int b = src[i++] & 0xFF;

                // For bytes 255, 255 and 255, the luma weights 19595, 38470 and 7471 sum to 65536.
                // The total is 16711680 + 32768 = 16744448, which shifts to 255.
                firstSourceOffset[j++] = (byte) ((fixedTable[r + 0] + fixedTable[g + 256] + fixedTable[b + 512]) >> 16);
                // For equal bytes, the chroma weights cancel (11059 + 21709 = 32768), leaving
                // (32767 + (128 << 16)) >> 16 = 128. The next output cancels the same way, since
                // 27439 + 5329 = 32768.
                firstSourceOffset[j++] = (byte) ((fixedTable[r + 768] + fixedTable[g + 1024] + fixedTable[b + 1280]) >> 16);
                firstSourceOffset[j++] = (byte) ((fixedTable[r + 1280] + fixedTable[g + 1536] + fixedTable[b + 1792]) >> 16);
            }
        }
    }

    private static int toFixedPoint(double value) {
        // Scales by 65536 and rounds to the nearest integer, so 0.5 gives 32768 and 0.299 gives
        // 19595.
        return (int) ((value * (1 << 16)) + 0.5);
    }
}
