/*
 * Fills the indexed-row lookup table with three bytes per index, in blue, green, red order. These
 * are taken from bits 0-7, 8-15 and 16-23 of each palette color.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.PixelSource;

/// <summary>
/// Converter of data with a palette to Bgr24.
/// </summary>
public class PaletteToBgr24 extends IndexedRowConverter {
    
    public PaletteToBgr24(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength,PixelSource sourcePalette) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength,sourcePalette);
    }

    @Override
    protected byte[][] buildLookup(int[] palette) {
        
        byte[][] lookup = new byte[256][];
        // Each entry covers all unitsPerByte indices of a source byte, bytesPerUnit bytes apiece,
        // in the order they appear in the byte.
        int destinationUnitBytesCount = this.bytesPerUnit * this.unitsPerByte;
        for (int index = 0 ; index < 256; index++) {
            
            lookup[index] = new byte[destinationUnitBytesCount];
            for (int currentByte = 0, indexTemp = 0; currentByte < this.unitsPerByte; currentByte++) {
                // Indices are taken from the most significant bits first: with 2-bit indices, byte
                // 0xE4 yields 3, 2, 1, 0. Every index from 0 to indexMask occurs across the 256
                // bytes, so the palette needs at least indexMask + 1 colors.
                int sourceIndex = index >> (8 - (currentByte + 1) * this.bitsPerSample) & this.indexMask;
                int rgb = palette[sourceIndex];
                byte r = (byte)((rgb >> 16) & 0xFF);
                byte g = (byte)((rgb >> 8) & 0xFF);
                byte b = (byte)(rgb & 0xFF);
                lookup[index][indexTemp++] = b;
                lookup[index][indexTemp++] = g;
                lookup[index][indexTemp++] = r;
            }
        }
        return lookup;
    }
    
}
