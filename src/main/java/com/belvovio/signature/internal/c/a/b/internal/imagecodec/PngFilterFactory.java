/*
 * Maps a bit depth to a PngPixelTransform: depths 1, 2, 4 and 16 each get their own class, with
 * usePalette passed on for 1, 2 and 4; any other depth, 8 included, returns null, which
 * PngImageDecoder treats as leaving scanlines unchanged.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

class PngFilterFactory {
    public static PngPixelTransform create(int bitDepth, int width, int height, boolean usePalette) {
        PngPixelTransform result = null;
        switch (bitDepth) {
            case 1:
                result = new Png1BitTransform(width, height, usePalette);
                break;
            case 2:
                result = new PackedTwoBitDecoder(width, height, usePalette);
                break;
            case 4:
                result = new FourBitImageDecoder(width, height, usePalette);
                break;
            case 16:
                result = new Png16BitTransform(width, height);
                break;
        }
        return result;
    }
}
