/*
 * Expands 16-bit pixels into 3-byte pixels in red, green, blue order, leaving field extraction to
 * PixelUnpacker. convertPrimary uses unpackRgb555 and convertAlternate uses unpackRgb565, and
 * otherwise the two loops are the same.
 */
package com.belvovio.signature.internal.pixelconvert;

class Rgb16ToRgb24Converter extends SwitchingConverter {
    @Override
    protected void convertPrimary(byte[] src, int firstSourceOffset, int firstSourceCount, int width, int secondSourceOffset, byte[] firstTargetOffset, int firstTargetCount, int secondTargetOffset) {
        // One Channels2 holder is created per call and refilled for every pixel, so its fields
        // hold only the latest pixel.
        PixelUnpacker.Channels2 channels = new PixelUnpacker.Channels2();
        for (int y = 0; y < secondSourceOffset; y++) {
            int actualSrcIndex = firstSourceOffset + (y * srcLineSize);
            int actualDstIndex = firstTargetCount + (y * secondTargetOffset);
            // sx steps two bytes per pixel alongside x, giving the pixel's offset within the
            // source row.
            for (int x = 0, sx = 0; x < width; x++, sx += 2) {
                // The two source bytes are joined low byte first into one 16-bit value before
                // unpacking.
                PixelUnpacker.unpackRgb555((src[actualSrcIndex + sx] & 0xFF)
                        | ((src[actualSrcIndex + sx + 1] & 0xFF) << 8), channels);

                // Each byte cast keeps only the low eight bits of the channel value.
                firstTargetOffset[actualDstIndex++] = (byte) channels.red;
                firstTargetOffset[actualDstIndex++] = (byte) channels.green;
                firstTargetOffset[actualDstIndex++] = (byte) channels.blue;
            }
        }
    }

    @Override
    protected void convertAlternate(byte[] src, int firstSourceOffset, int firstSourceCount, int width, int secondSourceOffset, byte[] firstTargetOffset, int firstTargetCount, int secondTargetOffset) {
        PixelUnpacker.Channels2 channels = new PixelUnpacker.Channels2();
        for (int y = 0; y < secondSourceOffset; y++) {
            int actualSrcIndex = firstSourceOffset + (y * srcLineSize);
            int actualDstIndex = firstTargetCount + (y * secondTargetOffset);
            for (int x = 0, sx = 0; x < width; x++, sx += 2) {
                // Same loop as convertPrimary, but it uses the 5-6-5 unpacker.
                PixelUnpacker.unpackRgb565((src[actualSrcIndex + sx] & 0xFF)
                        | ((src[actualSrcIndex + sx + 1] & 0xFF) << 8), channels);

                firstTargetOffset[actualDstIndex++] = (byte) channels.red;
                firstTargetOffset[actualDstIndex++] = (byte) channels.green;
                firstTargetOffset[actualDstIndex++] = (byte) channels.blue;
            }
        }
    }
}
