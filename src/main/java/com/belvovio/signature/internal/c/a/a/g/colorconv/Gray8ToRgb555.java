/*
 * Packs one-byte gray samples into 16-bit pixels holding three 5-bit fields, each set to the gray
 * value scaled to 0..31. Rows are addressed by sourceStride on input and convertedRowLength on
 * output. Each pixel is stored low byte first.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/// <summary>
/// Converts Gray8 data to Rgb555.
/// </summary>
public class Gray8ToRgb555 extends ColorConverter {
    
    public Gray8ToRgb555(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
    }

    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int sourceStartPixelIndex,int totalPixelsToConvert,int pixelsPerDimension,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        
        for (int rowIdx = 0 ; rowIdx < pixelsPerDimension ; rowIdx++) {
            int sourceOffsetCurrent = sourceOffset + sourceStride * rowIdx;
            int destinationOffsetCurrent = rowIdx * convertedRowLength + destinationOffset;
            
            for (int columnIdx = 0 ; columnIdx < totalPixelsToConvert ; columnIdx++) {
                int word = 0;
                // Masking with 0xFF reads the byte as 0..255 rather than as a signed Java byte, so
                // 0xFF scales to 31 instead of being treated as -1.
                int gray = 0xFF & sourceBytes[sourceOffsetCurrent + columnIdx];
                
                // 8.2258... = 255 / 31 scales an 8-bit channel down to 5 bits
                word |= (int)(gray / 8.225806451612904 + 0.5) & 0x1F;
                // Shifting by 5 and by 10 places the same 5-bit value in bits 5-9 and 10-14 and
                // leaves bit 15 clear. Gray 128 gives 16 in each field, so the word is 0x4210.
                word |= ((int)(gray / 8.225806451612904 + 0.5) & 0x1F) << 5;
                word |= ((int)(gray / 8.225806451612904 + 0.5) & 0x1F) << 10;
                // Low byte first: the word 0x4210 is stored as 0x10 and then 0x42, and gray 255 as
                // 0xFF and then 0x7F.
                destinationBytes[destinationOffsetCurrent++] =(byte)(word & 0xFF);
                destinationBytes[destinationOffsetCurrent++] =(byte)((word & 0xFF00) >> 8);
            }
        }
        
    }
    
}
