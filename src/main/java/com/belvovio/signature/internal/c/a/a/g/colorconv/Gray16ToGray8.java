/*
 * Reduces two-byte grayscale samples to one byte each by keeping the first byte of every pair.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/// <summary>
/// Converts Gray16 bit data to Gray8.
/// </summary>
public class Gray16ToGray8 extends ColorConverter {
    
    public Gray16ToGray8(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
    }

    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int sourceStartPixelIndex,int totalPixelsToConvert,int pixelsPerDimension,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        // The walk spans the whole source array from index 0 and writes the destination from index
        // 0. The offset, count and row arguments play no part. The destination needs at least half
        // the source length, rounded up: a 5-byte source reads indices 0, 2 and 4 and writes 3
        // bytes.
        for (int sourceOffsetTemp = 0 , index = 0; sourceOffsetTemp < sourceBytes.length; sourceOffsetTemp += 2) {
            destinationBytes[index++] = sourceBytes[sourceOffsetTemp];
        }
    }
    
}
