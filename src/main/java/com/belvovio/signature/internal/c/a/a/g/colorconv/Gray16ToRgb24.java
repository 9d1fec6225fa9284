/*
 * Converts two-byte grayscale samples to three-byte pixels by repeating the first byte of each
 * sample in all three output bytes. Each of the pixelsPerDimension rows starts at sourceOffset
 * plus rowIdx times sourceStride in the source, and at destinationOffset plus rowIdx times
 * convertedRowLength in the output.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/// <summary>
/// Converts Gray16 data to Rgb24.
/// </summary>
public class Gray16ToRgb24 extends ColorConverter {
    
    public Gray16ToRgb24(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
    }

    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int sourceStartPixelIndex,int totalPixelsToConvert,int pixelsPerDimension,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        
        for (int rowIdx = 0 ; rowIdx < pixelsPerDimension ; rowIdx++) {
            int sourceOffsetCurrent = sourceOffset + sourceStride * rowIdx;
            int destinationOffsetCurrent = rowIdx * convertedRowLength + destinationOffset;
            
            // The source advances two bytes per pixel and the destination three, so n pixels read
            // 2n bytes and write 3n. For example, 10 pixels read 20 bytes and write 30.
            for (int column = 0 , sourceOffsetTemp = sourceOffsetCurrent ; column < totalPixelsToConvert; column++ , sourceOffsetTemp += 2) {
                byte gray = (byte)sourceBytes[sourceOffsetTemp];
                
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
            }
        }
        
    }
    
}
