/*
 * Packs 3-byte pixels into opaque ints and forwards them to an ImageSink; the variant that takes
 * DecodeOptions is not supported.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageio;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.loading.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageSink;

class Rgb24Reader implements ColorSpace2 {
    private final ImageSink converter;

    public Rgb24Reader(ImageSink converter) {
        this.converter = converter;
    }

    @Override
    public void writePixels(Rectangle2 region, byte[] data, Point2 source, Point2 destination) {
        // A length not divisible by 3 is rejected before any work; an empty array passes and
        // forwards an empty int array.
        if (data.length % 3 != 0) {
            throw new ArgumentException("Data must contain 3 bytes for each pixel.");
        }

        int[] rgb24Values = new int[data.length / 3];

        int bufferIndex = 0;
        for (int i = 0; i < data.length; i += 3) {
            // The third byte lands in bits 16–23 and the first in the low byte, with alpha forced
            // to 0xFF: bytes 0x10, 0x20, 0x30 become 0xFF302010. Masking with 0xFF stops bytes
            // above 127 from sign-extending into the higher bits.
            rgb24Values[bufferIndex++] = 0xFF000000 | ((data[i + 2] & 0xFF) << 16) | ((data[i + 1] & 0xFF) << 8) | (data[i] & 0xFF);
        }

        this.converter.writeRegion(region.getWidth(), rgb24Values, source.copy(), destination.copy());
    }

    @Override
    public void writePixelsWithContext(Rectangle2 region, byte[] data, Point2 source, Point2 destination, DecodeOptions options) {
        throw new NotImplementedException();
    }
}
