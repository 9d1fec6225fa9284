/*
 * Converts rows of CMYK pixels into four-byte red, green, blue, alpha pixels with alpha fixed at
 * 255. Source rows start lineSize apart from srcLinePos and destination rows destStride apart from
 * destPos. Each pixel's source offset is recomputed from the stride that
 * PassThroughConverter.getPixelStride() returns, while four bytes are consumed from that offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.max;
import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.min;

public class CmykToRgbaConverter extends BitPackingConverter {

    public CmykToRgbaConverter(int sourceStride, int destStride, int destLastByte, ColorModel3 sourceColorSpace, Rectangle2 sourceRect, ColorModel3 destColorSpace, int lastByteBits) {
        // The base class receives a copy of sourceRect.
        super(sourceStride, destStride, destLastByte, sourceColorSpace, sourceRect.copy(), destColorSpace, lastByteBits);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int srcLinePos, int srcBitPos, int width, int height, byte[] destBuffer, int destPos, int destStride) {
        for (int h = 0; h < height; h++) {
            int linePos1 = srcLinePos + (lineSize * h);
            int bufpos1 = (destPos + (h * destStride));

            for (int k = 0; k < width; k++) {
                double cyan;
                double magenta;
                double yellow;
                double key;
                double red, green, blue;

                // The offset is recomputed for every pixel from the row start, so pixels may be
                // spaced wider than the four bytes read.
                int srcPos = linePos1 + (k * PassThroughConverter.getPixelStride());

                cyan = 1 - (sourceBuffer[srcPos++] & 0xFF) / 255.0;
                magenta = 1 - (sourceBuffer[srcPos++] & 0xFF) / 255.0;
                yellow = 1 - (sourceBuffer[srcPos++] & 0xFF) / 255.0;
                key = 1 - (sourceBuffer[srcPos++] & 0xFF) / 255.0;

                // Each channel is byte times K divided by 255, clamped to 0..255; C=255 and K=0
                // give red 0.
                red = max(0.0, min(255.0, 255 * (1 - cyan) * (1 - key)));
                green = max(0.0, min(255.0, 255 * (1 - magenta) * (1 - key)));
                blue = max(0.0, min(255.0, 255 * (1 - yellow) * (1 - key)));

                destBuffer[bufpos1++] = (byte) red;
                destBuffer[bufpos1++] = (byte) green;
                destBuffer[bufpos1++] = (byte) blue;
                // Output is always fully opaque.
                destBuffer[bufpos1++] = (byte) 0xFF;
            }
        }
    }
}
