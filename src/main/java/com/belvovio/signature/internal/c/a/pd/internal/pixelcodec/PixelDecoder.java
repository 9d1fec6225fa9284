/*
 * Base for the byte-to-pixel half of a chain. As a ByteSink2 it receives raw sample bytes, has a
 * subclass convert them to packed ARGB ints, and hands them to the PixelSink it was built with,
 * together with copies of the region, origin and bounds. PixelEncoder does the reverse, so
 * encoders and decoders can be linked to each other.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public abstract class PixelDecoder implements ByteSink2 {

    private PixelSink pixelSink = null;
    private PngImageInfo options = null;

    public PixelDecoder(PixelSink pixelSink, PngImageInfo options) {
        this.pixelSink = pixelSink;
        this.options = options;
    }

    /**
     * Converts the bytes to pixels and passes them on to the pixel sink.
     */
    @Override
    public void decode(Rectangle2 rect, byte[] data, Point2 origin, Point2 bounds) {
        int[] pixels = toInts(data);
        pixelSink.encode(rect.copy(), pixels, origin.copy(), bounds.copy());
    }

    @Override
    public void decode(Rectangle2 rect, byte[] data, Point2 origin, Point2 bounds, DecodeOptions decodeOptions) {
        int[] pixels;
        // A null decodeOptions falls back to the plain conversion; otherwise a subclass without an
        // option-aware toInts throws NotSupportedException3.
        if (decodeOptions == null)
            pixels = toInts(data);
        else
            pixels = toInts(data, decodeOptions);

        pixelSink.encode(rect.copy(), pixels, origin.copy(), bounds.copy());
    }

    protected abstract int[] toInts(byte[] data);

    /**
     * By default option-driven decoding is rejected; IndexedDecoder overrides this.
     */
    protected int[] toInts(byte[] data, DecodeOptions decodeOptions) {
        throw new NotSupportedException3();
    }

    /**
     * Reads each byte pair big-endian and scales it by 255/65535, adding one half before rounding;
     * 0x8000 gives 127.50 plus 0.5, which becomes 128.
     */
    private byte[] sixteenToEight(byte[] data) {
        MemoryStream2 memoryStream = new MemoryStream2();

        for (int i = 0; i < data.length; i += 2) {
            int word = ((data[i] & 0xff) << 8) | (data[i + 1] & 0xff);
            int value = word & 0xffff;
            memoryStream.writeByte((byte) MathHelper.round(((value) * 255 / 65535.0) + 0.5));
        }
        return memoryStream.toArray();
    }

}
