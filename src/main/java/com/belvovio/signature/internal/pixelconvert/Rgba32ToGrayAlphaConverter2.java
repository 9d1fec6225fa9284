package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Floating-point pixel to gray with alpha color conversion utility.
 */
public class Rgba32ToGrayAlphaConverter2 extends AbstractColorConverter {
    /**
     * Conversion handler.
     *
     * @param data                The source buffer.
     * @param start               The start offset.
     * @param startingBitIndex    The starting bit index.
     * @param width               Horizontal dimension.
     * @param height              Vertical dimension.
     * @param outputData          The destination buffer.
     * @param outputDataOffset The offset inside the destination buffer.
     * @param destRowBytes      The actual row size inside destination buffer.
     */
    @Override
    protected void convertLine(byte[] data, int start, int startingBitIndex, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        // Source rows are srcLineSize bytes apart. Each pixel is one 4-byte float.
        int sy1end = srcLineSize;

        for(int sy = 0; sy < height; ++sy) {
            int sy1start = start + sy1end * sy;
            int di = sy * destRowBytes + outputDataOffset;

            for(int sx = 0; sx < width; ++sx) {
                int sx1start = sy1start + sx * 4;
                // The float is scaled down by 255. Example: 51.0 becomes 0.2.
                double value = BitConverter2.readSingle(data, sx1start) / 255.0;
                double min = MathHelper.min(1.0, value);
                // When min is within 0.001 of 1, the division by 1 - min is skipped, so it never
                // divides by zero.
                double mean = MathHelper.abs(min - 1.0) < 0.001 ? 0.0 : (value - min) / (1.0 - min);
                // Values are clamped to 0..255 before narrowing to a byte.
                byte gray = TypeUtils.toByte(MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * mean)));
                outputData[di++] = gray;
                outputData[di++] = gray;
                outputData[di++] = gray;
                // The fourth byte is 255 * min, clamped. Example: 0.2 gives 51.
                outputData[di++] = TypeUtils.toByte(MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * min)));
            }
        }

    }
}
