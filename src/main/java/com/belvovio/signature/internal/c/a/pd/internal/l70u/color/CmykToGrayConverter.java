/*
 * Turns 8-bit CMYK pixels into one gray byte per pixel by way of an RGB intermediate, after the
 * base class has clipped the region and checked the buffers. Each source line starts lineSize
 * bytes after the previous one, and each output line starts count bytes after the previous one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class CmykToGrayConverter extends BitPackingConverter {
    public CmykToGrayConverter(int destbitsPerComponent, int rowCount, int lineSize, ColorModel3 sourceSpace,
                               Rectangle2 imageRect, ColorModel3 dstSpace, int destLineSize) {
        // The base constructor copies the rectangle again into its own layout field.
        super(destbitsPerComponent, rowCount, lineSize, sourceSpace, imageRect.copy(), dstSpace, destLineSize);
    }

    /**
     * Reads four bytes per pixel from each row and writes one byte; the output row offset is j *
     * count, so count must cover width bytes.
     */
    @Override
    protected void convertLine(byte[] data, int sourceOffset, int startX, int width, int height,
                               byte[] outputData, int destOffset, int count) {
        for (int j = 0; j < height; j++) {
            int sourceOffsetJ = sourceOffset + this.lineSize * j;
            int destOffsetJ = j * count + destOffset;
            int index = sourceOffsetJ;
            for (int i = 0; i < width; i++) {
                // Each component is stored inverted, so a source byte of 255 yields 0 here.
                double cyan = 1.0 - ((data[(index++)] & 0xFF) / 255.0);
                double magenta = 1.0 - ((data[(index++)] & 0xFF) / 255.0);
                double yellow = 1.0 - ((data[(index++)] & 0xFF) / 255.0);
                double black = 1.0 - ((data[(index++)] & 0xFF) / 255.0);

                double red = MathHelper.max(0.0,
                        MathHelper.min(255.0, 255.0 * (1.0 - cyan) * (1.0 - black)));
                double green = MathHelper.max(0.0,
                        MathHelper.min(255.0, 255.0 * (1.0 - magenta) * (1.0 - black)));
                double blue = MathHelper.max(0.0,
                        MathHelper.min(255.0, 255.0 * (1.0 - yellow) * (1.0 - black)));
                // The weights sum to 1, so the gray stays within 0 to 255 before the byte cast;
                // four source bytes of 255 give red, green and blue of 255 and a stored byte of
                // 0xFF.
                outputData[(destOffsetJ++)] = ((byte) (0.2126 * red + 0.7152 * green + 0.0722 * blue));
            }
        }
    }
}
