/*
 * Packs rows of 3-byte pixels into 2-byte 15-bit values. Each byte is scaled from 0..255 down to
 * 0..31, and the result is stored low byte first.
 */
package com.belvovio.signature.internal.pixelconvert;

class Bgr24ToRgb16Converter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] src, int firstTargetOffset, int firstTargetCount, int width, int secondSourceOffset, byte[] firstSourceOffset, int secondTargetOffset, int sourceCount) {
        for (int y = 0; y < secondSourceOffset; y++) {
            int actualSrcIndex = firstTargetOffset + (y * srcLineSize);
            int actualDstIndex = secondTargetOffset + (y * sourceCount);
            for (int x = 0; x < width; x++) {
                // Pixels are three bytes apart, so the source index is recomputed from x for every
                // pixel.
                int sourceIndex = actualSrcIndex + (x * 3);

                byte b = src[sourceIndex++];
                byte g = src[sourceIndex++];
                byte r = src[sourceIndex];

                // 5 bits per channel: the first source byte goes to the top field, the last to the bottom one
                int bits = (0x1F & (int) ((b & 0xFF) / ((double) (0xFF) / 31) + 0.5)) << 10
                        | (0x1F & (int) ((g & 0xFF) / ((double) (0xFF) / 31) + 0.5)) << 5
                        | (0x1F & (int) ((r & 0xFF) / ((double) (0xFF) / 31) + 0.5));

                // Scaling divides by 255/31 and adds 0.5 before truncating: 255 gives 31, and 128
                // gives about 16.06, hence 16. Bit 15 stays zero, and the low byte is stored
                // before the high byte.
                firstSourceOffset[actualDstIndex++] = (byte) (bits & 0xFF);
                firstSourceOffset[actualDstIndex++] = (byte) ((bits & 0xFF00) >> 8);
            }
        }
    }
}
