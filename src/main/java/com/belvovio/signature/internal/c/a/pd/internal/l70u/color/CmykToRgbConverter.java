/*
 * Converts rows of four-byte CMYK pixels into three-byte pixels stored blue, green, red. The
 * source row start is kept in start and moved forward by the inherited lineSize after each row.
 * Destination rows sit destBufStride apart from destBufPos. Source pixels are read back to back,
 * four bytes each.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.max;
import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.min;

public class CmykToRgbConverter extends BitPackingConverter {

    public CmykToRgbConverter(int sourceStride, int destStride, int destLastByte, ColorModel3 sourceColorSpace, Rectangle2 sourceRect, ColorModel3 destColorSpace, int lastByteBits) {
        // The rectangle is handed to the base class as a copy of the caller's.
        super(sourceStride, destStride, destLastByte, sourceColorSpace, sourceRect.copy(), destColorSpace, lastByteBits);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int srcLinePos, int srcBitPos, int width, int height, byte[] destBuffer, int destBufPos, int destBufStride) {

        int start = srcLinePos;

        // The destination needs height rows of width times 3 bytes each.
        for (int h = 0; h < height; h++) {
            int bufpos1 = (destBufPos + (h * destBufStride));
            int k = start;
            for (int w = 0; w < width; w++) {
                double cyan;
                double magenta;
                double yellow;
                double key;
                double red, green, blue;

                // A byte of 255 becomes ink 0, so each channel equals byte times K byte divided by
                // 255; for example C=255 and K=255 give red 255.
                cyan = 1 - (sourceBuffer[k++] & 0xFF) / 255.0;
                magenta = 1 - (sourceBuffer[k++] & 0xFF) / 255.0;
                yellow = 1 - (sourceBuffer[k++] & 0xFF) / 255.0;
                key = 1 - (sourceBuffer[k++] & 0xFF) / 255.0;

                // Clamped to 0..255, then narrowed to a byte by the casts below.
                red = max(0.0, min(255.0, 255 * (1 - cyan) * (1 - key)));
                green = max(0.0, min(255.0, 255 * (1 - magenta) * (1 - key)));
                blue = max(0.0, min(255.0, 255 * (1 - yellow) * (1 - key)));

                // Channels go out in reverse order: blue first, red last.
                destBuffer[bufpos1++] = (byte) blue;
                destBuffer[bufpos1++] = (byte) green;
                destBuffer[bufpos1++] = (byte) red;

            }
            // This moves to the next source row; doing it after the inner loop makes row h start
            // at srcLinePos plus h times lineSize.
            start += lineSize;
        }

    }
}
