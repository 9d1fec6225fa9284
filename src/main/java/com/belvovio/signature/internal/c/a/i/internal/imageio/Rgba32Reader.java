/*
 * Packs 4-byte pixels into ints in the order given and forwards them to an ImageSink; the variant
 * that takes DecodeOptions is not supported.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageio;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.loading.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageSink;

class Rgba32Reader implements ColorSpace2 {
    private final ImageSink converter;

    public Rgba32Reader(ImageSink converter) {
        this.converter = converter;
    }

    @Override
    public void writePixels(Rectangle2 region, byte[] data, Point2 source, Point2 destination) {
        // A length not divisible by 4 is rejected; an empty array passes through as an empty int
        // array.
        if (data.length % 4 != 0) {
            throw new ArgumentException("Data must contain 4 bytes for each pixel.");
        }

        int[] rgba32Values = new int[data.length / 4];

        int bufferIndex = 0;
        for (int i = 0; i < data.length; i += 4) {
            // The first byte becomes the most significant: 0x11, 0x22, 0x33, 0x44 pack to
            // 0x11223344, with no alpha forced and no channel reordered. Each byte is masked with
            // 0xFF so values above 127 do not sign-extend over the higher bytes.
            rgba32Values[bufferIndex++] = ((data[i] & 0xFF) << 24) | ((data[i + 1] & 0xFF) << 16) | ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF);
        }

        this.converter.writeRegion(region.getWidth(), rgba32Values, source.copy(), destination.copy());
    }

    @Override
    public void writePixelsWithContext(Rectangle2 region, byte[] data, Point2 source, Point2 destination, DecodeOptions options) {
        throw new NotImplementedException();
    }
}
