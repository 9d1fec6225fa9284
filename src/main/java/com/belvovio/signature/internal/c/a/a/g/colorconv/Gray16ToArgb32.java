/*
 * Turns two-byte grayscale samples into four-byte pixels. The first byte of each sample is copied
 * into the first three output bytes, and the fourth is set to 0xFF. pixelsPerDimension rows are
 * processed, with source rows sourceStride bytes apart and destination rows convertedRowLength
 * bytes apart.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/// <summary>
/// Converts Gray16 8-bit data to Argb32.
/// </summary>
public class Gray16ToArgb32 extends ColorConverter {
    
    public Gray16ToArgb32(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
    }

    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int sourceStartPixelIndex,int totalPixelsToConvert,int pixelsPerDimension,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        for (int rowIdx = 0 ; rowIdx < pixelsPerDimension ; rowIdx++) {
            int sourceOffsetCurrent = sourceOffset + sourceStride * rowIdx;
            int destinationOffsetCurrent = rowIdx * convertedRowLength + destinationOffset;
            
            // Stepping sourceOffsetTemp by 2 skips the second byte of every sample, so only the
            // first byte reaches the output.
            for (int column = 0 , sourceOffsetTemp = sourceOffsetCurrent ; column < totalPixelsToConvert; column++ , sourceOffsetTemp += 2) {
                byte gray = (byte)sourceBytes[sourceOffsetTemp];
                
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
                // The constant 0xFF sets the fourth byte of every pixel the same way, whatever the
                // source holds.
                destinationBytes[destinationOffsetCurrent++] = (byte)0xFF;
            }
        }
    }
    
}
