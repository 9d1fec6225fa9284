/*
 * Expands one-byte gray samples to four-byte pixels. The gray value goes into the first three
 * bytes, and the fourth byte is stepped over without being written. Each of pixelsPerDimension
 * rows is read sourceStride bytes after the previous one and written convertedRowLength bytes
 * after the previous one.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/// <summary>
/// Converts Gray8 data to Rgbx32.
/// </summary>
public class Gray8ToRgbx32 extends ColorConverter {
    
    public Gray8ToRgbx32(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
    }

    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int sourceStartPixelIndex,int totalPixelsToConvert,int pixelsPerDimension,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        for (int rowIdx = 0 ; rowIdx < pixelsPerDimension ; rowIdx++) {
            int sourceOffsetCurrent = sourceOffset + sourceStride * rowIdx;
            int destinationOffsetCurrent = rowIdx * convertedRowLength + destinationOffset;
            
            for (int column = 0 , sourceOffsetTemp = sourceOffsetCurrent; column < totalPixelsToConvert; column++) {
                byte gray = (byte)sourceBytes[sourceOffsetTemp++];
                
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
                // Skipping this byte leaves whatever the destination array already held there, so
                // this converter does not set the fourth byte. 3 pixels still advance the output
                // by 12 bytes.
                destinationOffsetCurrent++;
            }
        }
    }
    
}
