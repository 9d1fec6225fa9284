package com.belvovio.signature.internal.pixelconvert;

/**
 * Expands two-byte pixels to three equal bytes, using the first byte and skipping the second.
 */
class GrayToRgbConverter extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst, int dstOffset, int dstStride) {

        for (int row = 0; row < height; ++row) {
            // Source rows are srcLineSize bytes apart. Each pixel reads two bytes and writes
            // three, so each destination row needs at least 3 * width bytes.
            final int srcLineStart = srcOffset + srcLineSize * row;
            final int dstLineStart = row * dstStride + dstOffset;
            int srcIndex = srcLineStart;
            int dstIndex = dstLineStart;
            for (int i = 0; i < width; i++) {
                final byte val = src[srcIndex++];
                srcIndex++; // skip second channel
                dst[dstIndex++] = val;
                dst[dstIndex++] = val;
                dst[dstIndex++] = val;
            }
        }
    }
}
