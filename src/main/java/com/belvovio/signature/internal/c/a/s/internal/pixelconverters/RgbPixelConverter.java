/*
 * Adds a per-pixel entry point to CmykToRgbConverter's table lookup, for callers that unpack the
 * pixels themselves.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToRgbConverter;

class RgbPixelConverter extends CmykToRgbConverter {
    RgbPixelConverter() {
    }

    // Converts a single three-channel pixel through the lookup table.
    public void convertPixel(byte srcPixel0, byte srcPixel1, byte srcPixel2, byte[] toBuffer, int toPos) {
        // Each output byte sums one table entry per input channel and keeps bits 16 to 23 of the
        // sum. srcPixel0 indexes blocks 0, 768 and 1280; srcPixel1 indexes blocks 256, 1024 and
        // 1536; srcPixel2 indexes blocks 512, 1280 and 1792.
        short i2 = (short) (srcPixel1 & 0xff);
        short i3 = (short) (srcPixel2 & 0xff);
        short i4 = (short) (srcPixel0 & 0xff);
        toBuffer[toPos + 0] = (byte) ((this.lookupTable[i4 + 0] + this.lookupTable[i2 + 256] + this.lookupTable[i3 + 512]) >> 16);
        toBuffer[toPos + 1] = (byte) ((this.lookupTable[i4 + 768] + this.lookupTable[i2 + 1024] + this.lookupTable[i3 + 1280]) >> 16);
        toBuffer[toPos + 2] = (byte) ((this.lookupTable[i4 + 1280] + this.lookupTable[i2 + 1536] + this.lookupTable[i3 + 1792]) >> 16);
    }
}
