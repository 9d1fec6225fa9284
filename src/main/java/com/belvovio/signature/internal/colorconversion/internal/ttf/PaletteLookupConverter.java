/*
 * Converts 3-byte Y, Cb, Cr pixels to 4-byte pixels with an opaque fourth byte. It uses the lookup
 * tables from YCbCrConverter and a palette taken from converter. Each color byte is palette[offset
 * + Y + delta], where the delta comes from Cr for red, from Cb for blue, and from both for green.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.imaging.engine.core.internal.operators.IntOperators;

public class PaletteLookupConverter extends YCbCrConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride) {
        int paletteOffset = converter.getOffset();
        byte[] palette = converter.getPalette();
        int rowIdx = 0;
        while (rowIdx < height) {
            int srcRowStart = srcOffset + (srcLineSize * rowIdx);
            int destRowStart = destOffset + (destStride * rowIdx);
            int srcPos = srcRowStart;
            int destPos = destRowStart;
            int colIdx = 0;
            while (colIdx < width) {
                int yVal = src[srcPos++] & 255;
                byte cbVal = src[srcPos++];
                byte crVal = src[srcPos++];
                dest[destPos++] = palette[(paletteOffset + yVal) + crToRedTable[crVal & 255]];
                // Green's two table entries are added first and then shifted right by 16, so those
                // tables hold fixed-point values; the red and blue tables are used directly as
                // offsets.
                dest[destPos++] = palette[(paletteOffset + yVal) + IntOperators.shiftRight(cbToGreenTable[cbVal & 255] + crToGreenTable[crVal & 255], 16)];
                dest[destPos++] = palette[(paletteOffset + yVal) + cbToBlueTable[cbVal & 255]];
                // -1 is 0xFF, full opacity.
                dest[destPos++] = -1;
                colIdx++;
            }
            rowIdx++;
        }
    }
}
