/*
 * Turns rows of four-byte CMYK pixels into two-byte gray-plus-alpha pixels. For each of height
 * rows, the source starts at linePos plus h times the inherited lineSize and the destination at
 * destPos plus h times destStride. Each pixel is first rebuilt as RGB, then collapsed to one
 * luminance byte with an opaque alpha after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.max;
import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.min;

public class CmykToGrayaConverter extends BitPackingConverter {

    public CmykToGrayaConverter(int sourceStride, int destStride, int destLastByte, ColorModel3 sourceColorSpace, Rectangle2 sourceRect, ColorModel3 destColorSpace, int lastByteBits) {
        // The rectangle is passed on as a copy, so later changes to the caller's sourceRect do not
        // reach the converter.
        super(sourceStride, destStride, destLastByte, sourceColorSpace, sourceRect.copy(), destColorSpace, lastByteBits);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int linePos, int bitPos,
                               int width, int height, byte[] destBuffer, int destPos, int destStride) {
        // luminance weights of red, green and blue
        final double quarterRed = 0.2126D;
        final double quarterGreen = 0.7152D;
        final double quarterBlue = 0.0722D;

        // One pass per row; the destination must hold at least height rows of width times 2 bytes
        // from destPos.
        for (int h = 0; h < height; h++) {
            int linePos1 = linePos + (lineSize * h);
            int bufpos1 = (destPos + (h * destStride));
            int k = linePos1;

            for (int w = 0; w < width; w++) {
                double cyan;
                double magenta;
                double yellow;
                double key;
                double red, green, blue;

                // Each byte is inverted into an ink amount, so 255 means no ink. Red below then
                // works out to c times k divided by 255 in byte terms; for example C=255 and K=128
                // give red 128.
                cyan = 1 - (sourceBuffer[k++] & 0xFF) / 255.0;
                magenta = 1 - (sourceBuffer[k++] & 0xFF) / 255.0;
                yellow = 1 - (sourceBuffer[k++] & 0xFF) / 255.0;
                key = 1 - (sourceBuffer[k++] & 0xFF) / 255.0;

                // The clamp keeps every channel inside 0..255 before the weighted sum.
                red = max(0.0, min(255.0, 255 * (1 - cyan) * (1 - key)));
                green = max(0.0, min(255.0, 255 * (1 - magenta) * (1 - key)));
                blue = max(0.0, min(255.0, 255 * (1 - yellow) * (1 - key)));

                // The weights add up to 1 and the cast truncates rather than rounds: pure red
                // (255, 0, 0) gives 54 and pure green gives 182.
                int gray = (int) ((quarterRed * red) + (quarterGreen * green) + (quarterBlue * blue));

                // Grays above 127 wrap to negative bytes but keep the right bit pattern.
                destBuffer[bufpos1++] = (byte) gray;
                destBuffer[bufpos1++] = (byte) 0xFF;
            }
        }
    }
}
