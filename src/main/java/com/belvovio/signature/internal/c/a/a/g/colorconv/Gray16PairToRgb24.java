/*
 * Expands two-byte grayscale samples into three-byte pixels by keeping the first byte of each
 * sample and writing it to all three output bytes. convertRow handles pixelsPerDimension rows,
 * each read from sourceOffset plus a multiple of sourceStride and written at destinationOffset
 * plus a multiple of convertedRowLength.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/// <summary>
/// Converts a pair of Gray16 data to Rgb24.
/// </summary>
public class Gray16PairToRgb24 extends ColorConverter {
    
    public Gray16PairToRgb24(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
    }
    

    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int sourceStartPixelIndex,int totalPixelsToConvert,int pixelsPerDimension,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        
        
        
        for (int rowIdx = 0 ; rowIdx < pixelsPerDimension ; rowIdx++) {
            int sourceOffsetCurrent = sourceOffset + sourceStride * rowIdx;
            int destinationOffsetCurrent = rowIdx * convertedRowLength + destinationOffset;
            
            for (int sourceOffsetTemp = sourceOffsetCurrent , column = 0 ; column < totalPixelsToConvert; column++) {
                // Reads the first byte of the sample. The next increment skips its second byte, so
                // the source advances two bytes per pixel while the destination advances three.
                byte gray = (byte)sourceBytes[sourceOffsetTemp++];
                sourceOffsetTemp++;
                
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
                destinationBytes[destinationOffsetCurrent++] = gray;
            }
        }
    }
}
