/*
 * Builds the indexed-row lookup table with four bytes per index, ordered blue, green, red, alpha.
 * Alpha comes from bits 24-31 of each palette color, and the color channels from the lower three
 * bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.PixelSource;

/// <summary>
/// Converter of data with a palette to Bgra32.
/// </summary>
public class PaletteToBgra32 extends IndexedRowConverter {
    
    public PaletteToBgra32(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength,PixelSource sourcePalette) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength,sourcePalette);
    }

    @Override
    protected byte[][] buildLookup(int[] palette) {
        byte[][] lookup = new byte[256][];
        
        // An entry is sized for all unitsPerByte indices of one source byte. With 4-bit indices
        // and a bytesPerUnit of 4, each of the 256 entries holds 8 bytes.
        int destinationUnitBytesCount = this.bytesPerUnit * this.unitsPerByte;
        for (int index = 0 ; index < 256 ; index++) {
            lookup[index] = new byte[destinationUnitBytesCount];
            for (int currentByte = 0 , indexTemp = 0; currentByte < this.unitsPerByte; currentByte++) {
                
                // The shift picks the index at position currentByte, counting from the high bits:
                // for 4-bit indices, byte 0x3A gives 3 and then 10. The palette must have at least
                // indexMask + 1 colors for every lookup to stay in range.
                int sourceIndex = index >> (8 - (currentByte + 1) * this.bitsPerSample) & this.indexMask;
                int argb = palette[sourceIndex];
                // The arithmetic shift leaves copies of the sign bit above bit 7, and the byte
                // cast drops them, so alpha needs no mask.
                byte a = (byte)(argb >> 24);
                byte r = (byte)((argb >> 16) & 0xFF);
                byte g = (byte)((argb >> 8) & 0xFF);
                byte b = (byte)(argb & 0xFF);
                
                lookup[index][indexTemp++] = b;
                lookup[index][indexTemp++] = g;
                lookup[index][indexTemp++] = r;
                lookup[index][indexTemp++] = a;
            }
        }
        
        return lookup;
    }
    
}
