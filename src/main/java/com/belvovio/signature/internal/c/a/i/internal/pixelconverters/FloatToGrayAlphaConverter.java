/*
 * Splits each pixel's float, scaled by 1/255, into an alpha part capped at 1 and a gray part taken
 * from the remainder. It then writes gray three times and alpha once, as 4 output bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Represents floating point to gray with alpha converter (three gray bytes and one alpha byte per pixel).
 */
public class FloatToGrayAlphaConverter extends PixelConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize) {
        for (int y = 0; y < height; y++) {
            int srcLineOffset = dataOffset + this.srcLineSize * y;
            int outLineOffset = y * lineSize + outputDataOffset;
            for (int x = 0; x < width; x++) {
                int offset = x * 4 + srcLineOffset;
                double val = BitConverter2.toSingle(data, offset) / 255.0;
                // Example: a float of 127.5 gives val 0.5 and alpha 0.5, so the else branch yields
                // gray (0.5 - 0.5) / 0.5 = 0.
                double alpha = MathUtils.min(1.0, val);
                double gray;
                // When alpha is within 0.001 of 1, the divisor 1 - alpha would be near zero, so
                // gray is set directly instead.
                if (MathUtils.abs(alpha - 1.0) < 0.001) {
                    gray = 0.0;
                } else {
                    gray = (val - alpha) / (1.0 - alpha);
                }

                // Both values are scaled by 255 and clamped to 0..255 before TypeHelper.toByte
                // narrows them.
                byte byteGray = TypeHelper.toByte(MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * gray)));
                byte byteAlpha = TypeHelper.toByte(MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * alpha)));
                outputData[outLineOffset++] = byteGray; // 0 - Gray
                outputData[outLineOffset++] = byteGray; // 0 - Gray
                outputData[outLineOffset++] = byteGray; // 0 - Gray
                outputData[outLineOffset++] = byteAlpha; // 1 - A
            }
        }
    }
}
