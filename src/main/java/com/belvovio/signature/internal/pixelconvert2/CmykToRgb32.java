/*
 * Converts four-byte CMYK pixels to 32-bit red-green-blue-alpha pixels, with alpha fixed at 0xFF.
 * The source pixel stride comes from sourceFormat.getBytesPerPixel(). Each channel is computed in
 * double precision and clamped to 0..255 through MathUtil before it is cast to a byte.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class CmykToRgb32 extends PixelConverter {
    public CmykToRgb32(int sourceOffset, int sourceLineSize, int bitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceOffset, sourceLineSize, bitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride) {
        for (int y = 0; y < height; y++) {
            int srcIndex = srcOffset + this.sourceLineSize * y;
            int dstIndex = y * dstStride + dstOffset;
            for (int x = 0; x < width; x++) {
                int srcIndex2 = srcIndex + (x * this.sourceFormat.getBytesPerPixel());
                // Each value is 1 minus byte/255, and the formulas below subtract it from 1 again,
                // so red reduces to Cbyte/255 * Kbyte/255 * 255. With C and K bytes both 255 the
                // result is 255.0. With a K byte of 0 every channel is 0.
                double c = 1.0 - ((srcData[srcIndex2++] & 0xFF) / 255.0);
                double m = 1.0 - ((srcData[srcIndex2++] & 0xFF) / 255.0);
                double y1 = 1.0 - ((srcData[srcIndex2++] & 0xFF) / 255.0);
                double k = 1.0 - ((srcData[srcIndex2++] & 0xFF) / 255.0);

                double dblColorR = 255.0 * (1.0 - c) * (1.0 - k);
                double dblColorG = 255.0 * (1.0 - m) * (1.0 - k);
                double dblColorB = 255.0 * (1.0 - y1) * (1.0 - k);

                // The cast after the clamp truncates, so 127.9 is stored as 127.
                dstData[dstIndex++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, dblColorR));
                dstData[dstIndex++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, dblColorG));
                dstData[dstIndex++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, dblColorB));
                dstData[dstIndex++] = (byte) 0xFF;
            }
        }
    }
}
