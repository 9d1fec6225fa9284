/*
 * Builds eight 256-entry fixed-point tables of RGB-to-YCbCr products for subclasses, so each
 * channel of a pixel costs a lookup rather than a multiply.
 */
package com.belvovio.signature.internal.pixelconvert;

abstract class RgbToYcbcrBase extends AbstractColorConverter {
    protected int[] yccTable;

    @Override
    protected void onInitialize() {
        // Initialize lookup tables:
        yccTable = new int[2048];

        for (int i = 0; i <= 255; i++) {
            yccTable[i + 0] = toFixed16(0.299) * i;
            yccTable[i + 256] = toFixed16(0.587) * i;
            yccTable[i + 512] = toFixed16(0.114) * i + 0x8000;
            yccTable[i + 768] = -toFixed16(0.16874) * i;
            yccTable[i + 1024] = -toFixed16(0.33126) * i;
            // Shared by Cb's blue term and Cr's red term, both 0.5; it adds the 128 chroma offset
            // (0x800000) and a rounding half less one.
            yccTable[i + 1280] = toFixed16(0.5) * i + 0x800000 + 0x8000 - 1;
            yccTable[i + 1536] = -toFixed16(0.41869) * i;
            yccTable[i + 1792] = -toFixed16(0.08131) * i;
        }

    }

    private static int toFixed16(double d) {
        // 0.299 gives 19595.26 + 0.5, which truncates to 19595.
        return (int) (d * 65536.0 + 0.5);
    }
}
