/*
 * Builds a lookup table for indexed rows in which each index becomes a 16-bit word of three 5-bit
 * fields, stored low byte first. The field in bits 0-4 comes from bits 0-7 of the palette color,
 * bits 5-9 from bits 8-15, and bits 10-14 from bits 16-23.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.PixelSource;

/// <summary>
/// Converter of data with a palette to Rgb555.
/// </summary>
public class PaletteToRgb555 extends IndexedRowConverter {
    
    public PaletteToRgb555(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength,PixelSource sourcePalette) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength,sourcePalette);
    }

    @Override
    protected byte[][] buildLookup(int[] palette) {
        byte[][] lookup = new byte[256][];
        
        int destinationUnitBytesCount = this.bytesPerUnit * this.unitsPerByte;
        
        
        for (int index = 0 ; index < 256 ; index++) {
            lookup[index] = new byte[destinationUnitBytesCount];
            for (int i = 0 , indexTemp = 0; i < this.unitsPerByte; i++) {
                // Indices come from the high bits down, so with 4-bit indices byte 0x3A yields 3
                // and then 10. The palette must hold at least indexMask + 1 colors.
                int sourceIndex = index >> (8 - (i + 1) * this.bitsPerSample) & this.indexMask;
                int rgb = palette[sourceIndex];
                int r = rgb & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = (rgb >> 16) & 0xFF;
                
                // 8.2258... = 255 / 31 scales an 8-bit channel down to 5 bits
                int word = 0;
                // Each 0..255 channel rounds to 0..31: 255 gives 31 and 128 gives 16. The 0x1F
                // mask keeps each field to its 5 bits.
                word |= (int)(r / 8.225806451612904 + 0.5) & 0x1F;
                word |= ((int)(g / 8.225806451612904 + 0.5) & 0x1F) << 5;
                word |= ((int)(b / 8.225806451612904 + 0.5) & 0x1F) << 10;
                // Each index takes two bytes. A white palette color gives the word 0x7FFF, stored
                // as 0xFF and then 0x7F.
                lookup[index][indexTemp++] = (byte)(word & 0xFF);
                lookup[index][indexTemp++] = (byte)((word & 0xFF00) >> 8);
            }
        }
        return lookup;
    }

}
