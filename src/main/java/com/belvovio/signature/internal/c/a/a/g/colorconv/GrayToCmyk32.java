/*
 * Maps one-byte gray samples to four-byte pixels holding cyan, magenta, yellow and key values,
 * using floating-point arithmetic. The gray value, scaled to 0..1, serves as all three color
 * inputs. The key factor therefore equals that scaled value, and the cyan, magenta and yellow
 * outputs come out 0 for every input. Each of pixelsPerDimension rows is read sourceStride bytes
 * apart and written convertedRowLength bytes apart, four output bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/// <summary>
/// Converts Gray to Cmyk32.
/// </summary>
public class GrayToCmyk32 extends ColorConverter {
    
    public GrayToCmyk32(int width,int height,int stride,ColorModel2 colorModel1,ColorModel3 bitsPerPixels,ColorModel2 colorModel2,int convertedRowLength) {
        super(width,height,stride,colorModel1,bitsPerPixels.copy(),colorModel2,convertedRowLength);
    }

    @Override
    protected void convertRow(byte[] sourceBytes,int sourceOffset,int sourceStartPixelIndex,int totalPixelsToConvert,int pixelsPerDimension,byte[] destinationBytes,int destinationOffset,int convertedRowLength) {
        for (int rowIdx = 0 ; rowIdx < pixelsPerDimension ; rowIdx++) {
            int sourceOffsetCurrent = sourceOffset + sourceStride * rowIdx;
            int destinationOffsetCurrent = rowIdx * convertedRowLength + destinationOffset;
            
            for (int column = 0 , sourceOffsetTemp = sourceOffsetCurrent; column < totalPixelsToConvert; column++) {
                byte grayByte = (byte)sourceBytes[sourceOffsetTemp++];
                
                double cyan = 0.0;
                double magenta = 0.0;
                double yellow = 0.0;
                double keyFactor = 0.0;
                
                // Masking with 0xFF turns the signed byte into 0..255 before dividing, so 0xFF
                // scales to 1.0 rather than a negative value.
                double r = (double)(0xFF & grayByte) / 0xFF;
                double g = (double)(0xFF & grayByte) / 0xFF;
                double b = (double)(0xFF & grayByte) / 0xFF;
                // The key factor is the minimum of 1.0 and the three channels. With equal channels
                // it is simply the scaled gray, for example 0 for black and 1.0 for 0xFF.
                keyFactor = MathHelper.min(1.0, g);
                keyFactor = MathHelper.min(keyFactor, b);
                keyFactor = MathHelper.min(keyFactor, r);
                
                // The tolerance test catches a key factor of 1.0, reached only for gray 0xFF since
                // 0xFE scales to about 0.996. In that case the division below would be by zero, so
                // the three color values are set to 0 directly.
                if (MathHelper.abs(keyFactor - 1.0) < 0.001) {
                    cyan = magenta = yellow = 0.0;
                } else {
                    cyan = (g-keyFactor) / (1.0-keyFactor);
                    magenta = (b-keyFactor) / (1.0-keyFactor);
                    yellow = (r-keyFactor) / (1.0-keyFactor);
                }
                // Each value is scaled by 255 and clamped to 0..255 before the narrowing cast.
                // Gray 0xFF yields 0, 0, 0, 0xFF, and gray 0 yields four zero bytes.
                destinationBytes[destinationOffsetCurrent++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * cyan));
                destinationBytes[destinationOffsetCurrent++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * magenta));
                destinationBytes[destinationOffsetCurrent++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * yellow));
                destinationBytes[destinationOffsetCurrent++] = (byte)MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * keyFactor));
            }
        }
    }
    
}
