/*
 * Converts YCbCr pixels whose samples come through a SampleSource instead of being read directly,
 * turning each into an opaque ARGB int with the base class table. The SampleSource gets the
 * accessor and a running byte offset. It is reset at every row start and told to skip the pixels
 * the base class steps over outside the clip, so its own position stays in line with the
 * converter's cursor.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.SampleSource;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffImageInfo;

public class PlanarYCbCrDecoder extends YCbCrDecoderBase {
    private final SampleSource sampleSource;

    public PlanarYCbCrDecoder(int bitsPerPixel, int width, int height, Rectangle region, TiffImageInfo tiffImageInfo, SampleSource sampleSource) {
        super(bitsPerPixel, width, height, region.Clone(), tiffImageInfo);
        this.sampleSource = sampleSource;
    }

    @Override
    protected void convertRow(Object colors, int[] colorsOffset, ByteAccessor source, int sourceOffset, int bitOffset, int samples) {
        int[] intColors = TypeHelper.cast(colors, int[].class);
        // One-element holder shared by every readSample call in the loop, so any change readSample
        // makes to the offset carries over to the next sample.
        int[] lineOffset = new int[]{sourceOffset};
        for (int i = 0; i < samples; i++) {
            byte[] yCbCr = this.sampleSource.readSample(source, lineOffset);
            // The first three returned bytes are used as Y, Cb and Cr.
            byte y = yCbCr[0];
            byte cb = yCbCr[1];
            byte cr = yCbCr[2];

            int r = (lookupTable[TABLE_OFFSET_3 + (cr & 0xFF)] + lookupTable[ZERO_OFFSET + (y & 0xFF)]) >> FIXED_POINT_SHIFT;
            int g = (lookupTable[TABLE_OFFSET_5 + (cr & 0xFF)] + lookupTable[TABLE_OFFSET_4 + (cb & 0xFF)] + lookupTable[TABLE_OFFSET_1 + (y & 0xFF)]) >> FIXED_POINT_SHIFT;
            int b = (lookupTable[TABLE_OFFSET_6 + (cb & 0xFF)] + lookupTable[TABLE_OFFSET_2 + (y & 0xFF)]) >> FIXED_POINT_SHIFT;

            int R = r < 0 ? 0 : r > 255 ? 255 : r;
            int G = g < 0 ? 0 : g > 255 ? 255 : g;
            int B = b < 0 ? 0 : b > 255 ? 255 : b;

            int color = 0xFF << 24 | R << 16 | G << 8 | B;
            intColors[colorsOffset[0]++] = color;
        }
    }

    @Override
    protected void onRowStart() {
        this.sampleSource.reset();
    }

    @Override
    protected void skipSamples(ByteAccessor source, int sourceOffset, int bitOffset, int width) {
        this.sampleSource.skip(source, sourceOffset, bitOffset, width);
    }
}
