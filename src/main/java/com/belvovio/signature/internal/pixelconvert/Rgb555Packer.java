/*
 * Packs 4-byte pixels into 16-bit 5-5-5 values, two bytes per pixel with the low byte first, one
 * row at a time.
 */
package com.belvovio.signature.internal.pixelconvert;

class Rgb555Packer extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {
        for (int cY = 0; cY < height; cY++) {
            int srcOffset = srcSampleOffset + srcLineSize * cY;
            int dstOffset = destOffset + destLineSize * cY;

            for (int cX = 0; cX < width; cX++) {
                int i = srcOffset + cX * 4;

                // The fourth byte of each pixel is not read.
                byte b = data[i++],
                        g = data[i++],
                        r = data[i];


                // Each channel is scaled to 0..31 and rounded, and the third byte goes to the low
                // five bits with the first in bits 10..14. For 255, 255/8.226 + 0.5 = 31.5, which
                // truncates to 31.
                int color = ((31 & (int) ((r & 0xff) / (255.0 / 31.0) + 0.5)))
                        | (((31 & (int) ((g & 0xff) / (255.0 / 31.0) + 0.5))) << 5)
                        | (((31 & (int) ((b & 0xff) / (255.0 / 31.0) + 0.5))) << 10);

                // Low byte first, then bits 8..15.
                dest[dstOffset++] = (byte) (color & 0xff);
                dest[dstOffset++] = (byte) ((color & 0xff00) >> 8);
            }
        }
    }
}
