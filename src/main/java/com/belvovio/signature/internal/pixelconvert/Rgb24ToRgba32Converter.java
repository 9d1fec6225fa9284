/*
 * Copies 3-byte pixels into 4-byte pixels, keeping the byte order and adding a constant 255 as the
 * fourth byte.
 */
package com.belvovio.signature.internal.pixelconvert;

class Rgb24ToRgba32Converter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] src, int firstTargetOffset, int firstTargetCount, int width, int secondSourceOffset, byte[] firstSourceOffset, int secondTargetOffset, int sourceCount) {
        // secondSourceOffset is the row count. Source rows are srcLineSize bytes apart and output
        // rows sourceCount bytes apart.
        for (int y = 0; y < secondSourceOffset; y++) {
            int i = firstTargetOffset + (y * srcLineSize);
            int j = secondTargetOffset + (y * sourceCount);
            for (int x = 0; x < width; x++) {
                byte r = src[i++];
                byte g = src[i++];
                byte b = src[i++];
                byte a = (byte) 255;
                firstSourceOffset[j++] = r;
                firstSourceOffset[j++] = g;
                firstSourceOffset[j++] = b;
                firstSourceOffset[j++] = a;
            }
        }
    }
}
