/*
 * Supplies the lookup table for indexed rows with three bytes per index, ordered red, green, blue.
 * These come from bits 16-23, 8-15 and 0-7 of each palette color.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.PixelSource;

/// <summary>
/// Converts data with a palette to Rgb24.
/// </summary>
class PaletteToRgb24 extends IndexedRowConverter {
    
    public PaletteToRgb24(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength,PixelSource sourcePalette) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength,sourcePalette);
    }
    
    @Override
    protected byte[][] buildLookup(int[] palette) {
        
        byte[][] lookup = new byte[256][];
        // Room is made for every index packed in one source byte, bytesPerUnit bytes each, so one
        // table read serves up to unitsPerByte pixels.
        int destinationUnitBytesCount = this.bytesPerUnit * this.unitsPerByte;
        for (int index = 0 ; index < 256; index++) {
            lookup[index] = new byte[destinationUnitBytesCount];
            for (int currentByte = 0, indexTemp = 0; currentByte < this.unitsPerByte; currentByte++) {
                // With 1-bit indices the shifts run from 7 down to 0, so byte 0x80 maps to index 1
                // followed by seven 0s. Palette entries 0 and 1 must both exist.
                int sourceIndex = index >> (8 - (currentByte + 1) * this.bitsPerSample) & this.indexMask;
                int rgb = palette[sourceIndex];
                byte r = (byte)((rgb >> 16) & 0xFF);
                byte g = (byte)((rgb >> 8) & 0xFF);
                byte b = (byte)(rgb & 0xFF);
                lookup[index][indexTemp++] = r;
                lookup[index][indexTemp++] = g;
                lookup[index][indexTemp++] = b;
            }
        }
        return lookup;
    }
}
