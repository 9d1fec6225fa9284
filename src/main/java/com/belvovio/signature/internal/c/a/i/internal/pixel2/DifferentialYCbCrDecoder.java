/*
 * Decodes YCbCr pixels stored as differences along each row: each of a pixel's three bytes is
 * added, modulo 256, to the same channel of the previous pixel, and the rebuilt values go through
 * the base class lookup table into opaque ARGB ints. Three predictor fields carry the running
 * values across convertRow calls and across pixels the base class skips, and onRowStart clears
 * them so every row starts from zero.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffImageInfo;

public class DifferentialYCbCrDecoder extends YCbCrDecoderBase {
    private final int pixelStride;
    /**
     * Running first, second and third channel values; the table lookups use them as Y, Cb and Cr
     * despite the field names.
     */
    private byte redPredictor;
    private byte greenPredictor;
    private byte bluePredictor;

    public DifferentialYCbCrDecoder(int bitsPerPixel, int width, int height, Rectangle region, TiffImageInfo tiffImageInfo) {
        super(bitsPerPixel, width, height, region.Clone(), tiffImageInfo);
        // Bytes per pixel; reads start at whole byte offsets and the bit offset argument is not
        // used.
        pixelStride = bitsPerPixel / 8;
    }

    @Override
    protected void convertRow(Object colors, int[] colorsOffset, ByteAccessor source, int sourceOffset, int bitOffset, int samples) {
        int[] intColors = TypeHelper.cast(colors, int[].class);

        int lastR = this.redPredictor & 0xFF;
        int lastG = this.greenPredictor & 0xFF;
        int lastB = this.bluePredictor & 0xFF;

        int sourcePosition = sourceOffset;
        int[] lk = lookupTable;
        for (int i = 0; i < samples; i++) {
            // Each stored sample is a delta from the previous pixel's value
            lastR = (byte)((source.readByte(sourcePosition) & 0xFF) + lastR) & 0xFF;
            lastG = (byte)((source.readByte(sourcePosition + 1) & 0xFF) + lastG) & 0xFF;
            lastB = (byte)((source.readByte(sourcePosition + 2) & 0xFF) + lastB) & 0xFF;

            int r = (lk[TABLE_OFFSET_3 + lastB] + lk[ZERO_OFFSET + lastR]) >> FIXED_POINT_SHIFT;
            int g = (lk[TABLE_OFFSET_5 + lastB] + lk[TABLE_OFFSET_4 + lastG] + lk[TABLE_OFFSET_1 + lastR]) >> FIXED_POINT_SHIFT;
            int b = (lk[TABLE_OFFSET_6 + lastG] + lk[TABLE_OFFSET_2 + lastR]) >> FIXED_POINT_SHIFT;

            int R = r < 0 ? 0 : r > 255 ? 255 : r;
            int G = g < 0 ? 0 : g > 255 ? 255 : g;
            int B = b < 0 ? 0 : b > 255 ? 255 : b;

            int color = 0xFF << 24 | R << 16 | G << 8 | B;
            intColors[colorsOffset[0]++] = color;
            sourcePosition += pixelStride;
        }

        // Saved so that the next call for the rest of this row continues from the last pixel.
        this.redPredictor = (byte)lastR;
        this.greenPredictor = (byte)lastG;
        this.bluePredictor = (byte)lastB;
    }

    @Override
    protected void skipSamples(ByteAccessor source, int sourceOffset, int bitOffset, int width) {
        int lastR = this.redPredictor & 0xFF;
        int lastG = this.greenPredictor & 0xFF;
        int lastB = this.bluePredictor & 0xFF;

        int sourcePosition = sourceOffset;
        // Accumulates the same way without converting, so the predictors are correct at the first
        // pixel inside the clip.
        for (int i = 0; i < width; i++) {
            lastR = (byte)((source.readByte(sourcePosition) & 0xFF) + lastR) & 0xFF;
            lastG = (byte)((source.readByte(sourcePosition + 1) & 0xFF) + lastG) & 0xFF;
            lastB = (byte)((source.readByte(sourcePosition + 2) & 0xFF) + lastB) & 0xFF;

            sourcePosition += pixelStride;
        }

        this.redPredictor = (byte)lastR;
        this.greenPredictor = (byte)lastG;
        this.bluePredictor = (byte)lastB;
    }

    @Override
    protected void onRowStart() {
        this.redPredictor = 0;
        this.greenPredictor = 0;
        this.bluePredictor = 0;
    }
}
