/*
 * Turns rows of four-byte YCCK pixels into four-byte pixels whose first three bytes are 255 minus
 * the RGB value rebuilt from Y, Cb and Cr. The fourth byte is copied through untouched. Source
 * rows start lineSize apart from srcLinePos, destination rows destLineSize apart from destPos, and
 * source pixels are read back to back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.max;
import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.min;

public class YcckToCmykConverter extends BitPackingConverter {

    public YcckToCmykConverter(int sourceStride, int destStride, int destLastByte, ColorModel3 sourceColorSpace, Rectangle2 sourceRect, ColorModel3 destColorSpace, int lastByteBits) {
        // The base class receives a copy of sourceRect.
        super(sourceStride, destStride, destLastByte, sourceColorSpace, sourceRect.copy(), destColorSpace, lastByteBits);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int srcLinePos, int srcBitPos, int width, int height, byte[] destBuffer, int destPos, int destLineSize) {
        double r;
        double g;
        double b;
        PassThroughConverter.getPixelStride();

        for (int h = 0; h < height; h++) {
            int linePos1 = srcLinePos + (lineSize * h);
            int bufpos1 = (destPos + (h * destLineSize));
            int k = linePos1;

            for (int w = 0; w < width; w++) {
                byte y = sourceBuffer[k++];
                byte cb = sourceBuffer[k++];
                byte cr = sourceBuffer[k++];
                // The fourth source byte is carried to the output unchanged.
                byte alpha = sourceBuffer[k++];

                // 179.456 is 1.402 × 128, the Cr recentring folded into a constant. Y=255 with
                // Cr=128 gives 255 − 255 = 0.
                r = 255.0 - ((y & 0xFF) + (cr & 0xFF) * 1.402 - 179.456);
                // 135.45984 is (0.34414 + 0.71414) × 128, which recentres both chroma terms at
                // once.
                g = 255.0 - ((y & 0xFF) - 0.34414 * (cb & 0xFF) - 0.71414 * (cr & 0xFF) + 135.45984);
                // 226.816 is 1.772 × 128.
                b = 255.0 - ((y & 0xFF) + 1.7718 * (cb & 0xFF) - 226.816);

                // Each value is clamped to 0..255 and then truncated, not rounded.
                destBuffer[bufpos1++] = (byte) (int) (max(0.0, min(255.0, r)));
                destBuffer[bufpos1++] = (byte) (int) (max(0.0, min(255.0, g)));
                destBuffer[bufpos1++] = (byte) (int) (max(0.0, min(255.0, b)));
                // alpha
                destBuffer[bufpos1++] = alpha;
            }
        }
    }
}
