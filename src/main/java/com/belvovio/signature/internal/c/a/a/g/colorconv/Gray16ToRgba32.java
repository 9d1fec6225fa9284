/*
 * Produces four-byte pixels from two-byte grayscale samples. The first byte of each sample fills
 * the first three output bytes, and the last byte is the constant 0xFF. It processes
 * pixelsPerDimension rows, placed sourceStride bytes apart on input and convertedRowLength bytes
 * apart on output.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/// <summary>
/// Converts Gray16 8-bit data to Rgba32.
/// </summary>
public class Gray16ToRgba32 extends ColorConverter {
    
    public Gray16ToRgba32(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
    }

    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int sourceStartPixelIndex,int totalPixelsToConvert,int pixelsPerDimension,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        for (int rowIdx = 0 ; rowIdx < pixelsPerDimension ; rowIdx++) {
            int sourceOffsetCurrent = sourceOffset + sourceStride * rowIdx;
            int destinationOffsetCurrent = rowIdx * convertedRowLength + destinationOffset;
            
            // Each pixel reads two source bytes and writes four destination bytes.
            // convertedRowLength must be at least 4 times totalPixelsToConvert for output rows not
            // to overlap, for example 16 bytes for 4 pixels.
            for (int column = 0 , sourceOffsetTemp = sourceOffsetCurrent ; column < totalPixelsToConvert; column++ , sourceOffsetTemp += 2) {
                byte gray = (byte)sourceBytes[sourceOffsetTemp];
                
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = (byte)0xFF;
            }
        }
    }
    
}
