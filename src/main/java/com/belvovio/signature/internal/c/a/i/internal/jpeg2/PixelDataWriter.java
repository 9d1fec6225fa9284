/*
 * Adapts byte pixel data to an ImageSink. writeRgbPixels packs each three-byte group into one
 * opaque 32-bit int and forwards the ints to the sink with copies of the position and size points.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.core.port.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.port.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.port.imaging.internal.imageio.ColorSpace2;
import com.belvovio.signature.internal.core.port.imaging.internal.imageio.ImageSink;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

class PixelDataWriter implements ColorSpace2 {

    private final ImageSink sink;

    public PixelDataWriter(final ImageSink sink) {
        this.sink = sink;
    }

    @Override
    public void writeRgbPixels(final Rectangle2 maskedRect, final byte[] data, final Point2 rectPosition, final Point2 rectSize) {
        // Rejects any length not divisible by 3; an empty array passes and sends zero pixels.
        if (data.length % 3 != 0) {
            throw new ArgumentException("Data must contain 3 bytes for each pixel.");
        }
        final int[] colorData = new int[data.length / 3];
        int pos = 0;
        // The first byte of each triple lands in the lowest 8 bits and alpha is always 0xFF.
        // Example: bytes 0x10, 0x20, 0x30 become 0xFF302010.
        for (int i = 0; i < data.length; i += 3) {
            colorData[pos++] = 0xFF000000
                    | ((0xFF & data[i + 2]) << 16)
                    | ((0xFF & data[i + 1]) << 8)
                    |  (0xFF &  data[i]);
        }

        sink.writePixels(maskedRect.getImage(), colorData, rectPosition.copy(), rectSize.copy());
    }

    @Override
    public void writeRgbPixelsRegion(final Rectangle2 maskedRect, final byte[] pixelRegion, final Point2 rectPosition, final Point2 rectSize, final DecodeOptions options) {
        throw new NotImplementedException();
    }
}
