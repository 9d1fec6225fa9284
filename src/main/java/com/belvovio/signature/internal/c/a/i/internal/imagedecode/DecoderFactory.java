/*
 * Chooses the RowDecoder that turns unfiltered sample rows of a given bit depth into one byte per
 * sample.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

class DecoderFactory {
    public static RowDecoder create(int bitDepth, int rows, int columns, boolean isIndexed) {
        RowDecoder result = null;
        switch (bitDepth) {
            case 1:
                result = new OneBitUnpacker(rows, columns, isIndexed);
                break;

            case 2:
                result = new TwoBitUnpacker(rows, columns, isIndexed);
                break;

            case 4:
                result = new FourBitUnpacker(rows, columns, isIndexed);
                break;

            case 16:
                result = new SixteenBitDownscaler(rows, columns);
                break;

            // Any other depth, including 8, yields null, so callers must ask only for depths 1, 2,
            // 4 or 16.
            default:
                break;
        }
        return result;
    }
}
