/*
 * Pairs each one-byte gray sample with a 0xFF byte, producing two output bytes per input byte.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/// <summary>
/// Converts Gray8 data to Gray Alpha 16.
/// </summary>
public class Gray8ToGrayAlpha16 extends ColorConverter {
    
    public Gray8ToGrayAlpha16(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
    }

    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int sourceStartPixelIndex,int totalPixelsToConvert,int pixelsPerDimension,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        
        // Runs over the entire source array from index 0 and does not use the offset or count
        // arguments. The destination must hold at least twice sourceBytes.length bytes: a 100-byte
        // source fills 200 bytes.
        for (int i = 0 , j = 0; i < sourceBytes.length; i++) {
            destinationBytes[j++] = sourceBytes[i];
            destinationBytes[j++] = (byte)0xFF;
        }
        
    }
}
