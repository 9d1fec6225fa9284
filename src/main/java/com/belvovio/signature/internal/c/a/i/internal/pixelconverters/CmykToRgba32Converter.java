/*
 * Converts rows of three-byte pixels into four-byte pixels. Each byte is treated as an inverted
 * channel value, and the smallest inverted value is separated out as a shared component. Each
 * output pixel gets three normalized channel bytes and, last, that shared component scaled to
 * 0..255.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CmykToRgba32Converter extends PixelConverter {

    @Override
    protected void convertLine(byte[] input, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength) {
        for (int line = 0; line < height; line++) {
            int sourceLineStart = sourceStartIndex + this.srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;

            int head = sourceLineStart;
            for (int x = 0; x < width; x++) {
                // Each byte b becomes 1 - b/255, so 0 maps to 1.0 and 255 maps to 0.0.
                double cyan = 1.0 - (input[head++] & 0xff) / 255.0;
                double magenta = 1.0 - (input[head++] & 0xff) / 255.0;
                double yellow = 1.0 - (input[head++] & 0xff) / 255.0;

                double min = MathUtils.min(MathUtils.min(MathUtils.min(1d, cyan), magenta), yellow);

                double red, green, blue;
                // When all three inverted values are near 1 (input bytes near 0), 1 - min is near
                // zero and the divisions below would blow up, so the three channels are set to 0
                // instead.
                if (MathUtils.abs(min - 1.0) < 0.001) {
                    red = 0;
                    green = 0;
                    blue = 0;
                } else {
                    // Example: bytes 0, 128 and 255 give 1.0, 127/255 and 0.0 with min 0, so the
                    // outputs are 255, 127 and 0, and the fourth byte is 0.
                    red = ((cyan - min) / (1 - min));
                    green = ((magenta - min) / (1 - min));
                    blue = ((yellow - min) / (1 - min));
                }
                // Each value is clamped to 0..255 before rounding so floating-point error cannot
                // leave byte range.
                output[destLineStart++] = TypeHelper.roundToByte(MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * red)));
                output[destLineStart++] = TypeHelper.roundToByte(MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * green)));
                output[destLineStart++] = TypeHelper.roundToByte(MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * blue)));
                output[destLineStart++] = TypeHelper.roundToByte(MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * min)));
            }
        }
    }
}
