/*
 * Forwards decoded pixel bytes to an ImageSink unchanged, one region at a time, through the
 * writePixels path of ColorSpace2; the variant that takes DecodeOptions is not supported.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageio;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.loading.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageSink;

class DirectReader implements ColorSpace2 {
    /**
     * Sink that receives every region; set once in the constructor and never replaced.
     */
    private final ImageSink converter;

    public DirectReader(ImageSink converter) {
        this.converter = converter;
    }

    @Override
    public void writePixels(Rectangle2 region, byte[] data, Point2 source, Point2 destination) {
        // The sink receives the region width, the pixel bytes, and copies of
        // both positions.
        this.converter.writeRegion(region.getWidth(), data, source.copy(), destination.copy());
    }

    @Override
    public void writePixelsWithContext(Rectangle2 region, byte[] data, Point2 source, Point2 destination, DecodeOptions options) {
        // Calls that pass DecodeOptions always fail with NotImplementedException, so callers must
        // use writePixels.
        throw new NotImplementedException();
    }
}
