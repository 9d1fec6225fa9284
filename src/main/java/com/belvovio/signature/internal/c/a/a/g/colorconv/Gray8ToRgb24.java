/*
 * Widens one-byte gray samples into three-byte pixels by copying each sample into all three output
 * bytes. Each of pixelsPerDimension rows is read from sourceOffset plus a multiple of sourceStride
 * and written from destinationOffset plus a multiple of convertedRowLength. Bytes past the
 * converted pixels in either row are left untouched.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/// <summary>
/// Converts Gray8 data to Rgb24
/// </summary>
public class Gray8ToRgb24 extends ColorConverter {
    
    public Gray8ToRgb24(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
    }

    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int sourceStartPixelIndex,int totalPixelsToConvert,int pixelsPerDimension,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        for (int rowIdx = 0 ; rowIdx < pixelsPerDimension ; rowIdx++) {
            int sourceOffsetCurrent = sourceOffset + sourceStride * rowIdx;
            int destinationOffsetCurrent = rowIdx * convertedRowLength + destinationOffset;
            
            // One byte in, three bytes out: a gray value of 0x40 becomes 0x40 0x40 0x40.
            for (int column = 0 , sourceOffsetTemp = sourceOffsetCurrent; column < totalPixelsToConvert; column++) {
                byte gray = (byte)sourceBytes[sourceOffsetTemp++];
                
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
            }
        }
    }
    
}
