/*
 * Drives pixel import for a region. copyPixels wraps the image in a RasterAccessor for the offset
 * and size, wraps the raw bytes in the stream from createStream, and has a RasterWalker apply the
 * visitor from canProcess across the region. Subclasses decode their format in that visitor, and
 * the default channel mapping returns its input unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterAccessor;
import com.belvovio.signature.internal.bitstream.RasterWalker;
import com.belvovio.signature.internal.bitstream.RasterWalker.BlockVisitor;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;

/**
 * Color conversion loader.
 * <p>
 * Encapsulates copying pixel channels from the source and applying a mapping.
 */
public abstract class SampleConverterBase extends BitmapLocker {
    protected SampleConverterBase(Bitmap2 bitmap, DeviceContext dc, BitmapData bitmapData) {
        super(bitmap, dc, bitmapData);
    }

    @Override
    protected void copyPixels() {
        RasterAccessor image = new RasterAccessor(offsetX, offsetY, width, height, getImage());
        ByteStream stream = createStream(getRawBytes());
        // canProcess is called on every copyPixels, so each copy gets a new visitor.
        new RasterWalker(offsetX, offsetY, width, height, image, stream).walk(canProcess());
    }

    protected abstract BlockVisitor canProcess();

    @Override
    protected int toChannelIndex(int channelIndex) {
        return channelIndex;
    }
}
