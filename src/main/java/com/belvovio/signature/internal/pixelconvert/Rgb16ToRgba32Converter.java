/*
 * Expands 16-bit pixels into 4-byte pixels holding blue, green, red and a constant 0xff. Unpacking
 * goes through PixelUnpacker, using the 5-5-5 layout in convertPrimary and the 5-6-5 layout in
 * convertAlternate.
 */
package com.belvovio.signature.internal.pixelconvert;

class Rgb16ToRgba32Converter extends SwitchingConverter {
    @Override
    protected void convertPrimary(byte[] src, int firstSourceOffset, int firstSourceCount, int width, int secondSourceOffset, byte[] firstTargetOffset, int firstTargetCount, int secondTargetOffset) {
        // A single Channels2 is reused for every pixel of the call. Each unpack overwrites it
        // before its bytes are written.
        PixelUnpacker.Channels2 channels = new PixelUnpacker.Channels2();
        for (int y = 0; y < secondSourceOffset; y++) {
            int actualSrcIndex = firstSourceOffset + (y * srcLineSize);
            int actualDstIndex = firstTargetCount + (y * secondTargetOffset);
            for (int x = 0; x < width; x++) {
                // Each source pixel is two bytes, so its offset is x * 2 from the row start.
                int sx = x * 2;
                // Bytes are joined low byte first, so bytes 0x00 and 0x7C form 0x7C00.
                PixelUnpacker.unpackRgb555((src[actualSrcIndex + sx] & 0xFF)
                        | ((src[actualSrcIndex + sx + 1] & 0xFF) << 8), channels);

                // Blue is written first and red third, the reverse of Rgb16ToRgb24Converter. The
                // fourth byte is always 0xff, so each pixel takes four output bytes.
                firstTargetOffset[actualDstIndex++] = (byte) channels.blue;
                firstTargetOffset[actualDstIndex++] = (byte) channels.green;
                firstTargetOffset[actualDstIndex++] = (byte) channels.red;
                firstTargetOffset[actualDstIndex++] = (byte) 0xff;
            }
        }
    }

    @Override
    protected void convertAlternate(byte[] src, int firstSourceOffset, int firstSourceCount, int width, int secondSourceOffset, byte[] firstTargetOffset, int firstTargetCount, int secondTargetOffset) {
        PixelUnpacker.Channels2 channels = new PixelUnpacker.Channels2();
        for (int y = 0; y < secondSourceOffset; y++) {
            int actualSrcIndex = firstSourceOffset + (y * srcLineSize);
            int actualDstIndex = firstTargetCount + (y * secondTargetOffset);
            for (int x = 0; x < width; x++) {
                int sx = x * 2;
                // Identical to convertPrimary except that it uses the 5-6-5 unpacker.
                PixelUnpacker.unpackRgb565((src[actualSrcIndex + sx] & 0xFF)
                        | ((src[actualSrcIndex + sx + 1] & 0xFF) << 8), channels);

                firstTargetOffset[actualDstIndex++] = (byte) channels.blue;
                firstTargetOffset[actualDstIndex++] = (byte) channels.green;
                firstTargetOffset[actualDstIndex++] = (byte) channels.red;
                firstTargetOffset[actualDstIndex++] = (byte) 0xff;
            }
        }
    }
}
