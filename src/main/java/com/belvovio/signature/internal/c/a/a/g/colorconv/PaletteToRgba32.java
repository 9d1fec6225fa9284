/*
 * Produces the lookup table for indexed rows with four bytes per index, in red, green, blue, alpha
 * order. Alpha is read from bits 24-31 and the colors from bits 16-23, 8-15 and 0-7 of each
 * palette entry.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.PixelSource;

/// <summary>
/// Converter of data with a palette to Rgba32.
/// </summary>
class PaletteToRgba32 extends IndexedRowConverter {
    
    public PaletteToRgba32(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength,PixelSource sourcePalette) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength,sourcePalette);
    }
    
    @Override
    protected byte[][] buildLookup(int[] palette) {
        
        byte[][] lookup = new byte[256][];
        // Each table entry holds all unitsPerByte indices of one source byte back to back,
        // bytesPerUnit bytes per index. IndexedRowConverter can therefore copy a run of pixels
        // with a single array copy.
        int destinationUnitBytesCount = this.bytesPerUnit * this.unitsPerByte;
        for (int index = 0 ; index < 256; index++) {
            lookup[index] = new byte[destinationUnitBytesCount];
            for (int currentByte = 0, indexTemp = 0; currentByte < this.unitsPerByte; currentByte++) {
                // With 8-bit indices the shift is 0 and the mask is 0xFF, so entry n is simply
                // palette color n, and the palette needs 256 colors.
                int sourceIndex = index >> (8 - (currentByte + 1) * this.bitsPerSample) & this.indexMask;
                int argb = palette[sourceIndex];
                // Shifting right by 24 and casting to byte keeps exactly bits 24-31. For example,
                // 0x80FF0000 gives alpha 0x80 and red 0xFF.
                byte a = (byte)(argb >> 24);
                byte r = (byte)((argb >> 16) & 0xFF);
                byte g = (byte)((argb >> 8) & 0xFF);
                byte b = (byte)(argb & 0xFF);
                lookup[index][indexTemp++] = r;
                lookup[index][indexTemp++] = g;
                lookup[index][indexTemp++] = b;
                lookup[index][indexTemp++] = a;
            }
        }
        return lookup;
    }
    
}
