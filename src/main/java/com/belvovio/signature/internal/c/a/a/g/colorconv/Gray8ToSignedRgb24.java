/*
 * Builds three-byte pixels from every second source byte, writing that byte followed by two bytes
 * of 0x80.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/// <summary>
/// Converts Gray8 data to signed Rgb24.
/// </summary>
public class Gray8ToSignedRgb24 extends ColorConverter {
    
    public Gray8ToSignedRgb24(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
    }

    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int sourceStartPixelIndex,int totalPixelsToConvert,int pixelsPerDimension,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        // The loop covers the whole source array from index 0 with a step of 2 and writes the
        // destination from index 0. A 10-byte source therefore yields 5 pixels and 15 output
        // bytes. The offset and row arguments are not consulted.
        for (int sourceOffsetTemp = 0 , index = 0; sourceOffsetTemp < sourceBytes.length; sourceOffsetTemp += 2) {
            destinationBytes[index++] = sourceBytes[sourceOffsetTemp];
            destinationBytes[index++] = (byte)0x80;
            destinationBytes[index++] = (byte)0x80;
        }
    }
    
}
