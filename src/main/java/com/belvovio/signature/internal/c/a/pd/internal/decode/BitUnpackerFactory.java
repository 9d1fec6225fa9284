/*
 * Chooses the converter that turns decoded PNG sample bytes into one byte per sample for a bit
 * depth. Depths 16, 1, 2 and 4 each get their own converter. Any other depth, 8 included, yields
 * null, which the writer reads as "keep the rows as they are".
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

/**
 * Bit unpacker factory.
 */
class BitUnpackerFactory {

    public static PngSampleConverter create(int bitDepth, int width, int height, boolean isIndexed) {
        PngSampleConverter sampleBitPacker = null;
        switch (bitDepth) {
            case 16:
                sampleBitPacker = new Png16BitConverter(width, height);
                break;

            case 1:
                sampleBitPacker = new OneBitUnpacker(width, height, isIndexed);
                break;

            case 2:
                sampleBitPacker = new TwoBitUnpacker(width, height, isIndexed);
                break;
            case 4:
                sampleBitPacker = new PngSubByteDecoder(width, height, isIndexed);
                break;
            default:
                break;
        }
        return sampleBitPacker;
    }

}
