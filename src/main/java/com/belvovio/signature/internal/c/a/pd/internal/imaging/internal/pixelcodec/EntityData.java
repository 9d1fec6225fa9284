/*
 * Decodes raw byte rows into pixels and hands them to a PixelProcessor sink. Each process call
 * takes one of two paths. It produces 64-bit pixels through process64 when the sink is an
 * ImageSink64 and the image has 16-bit depth, and 32-bit ARGB ints through the sink's process
 * otherwise. Subclasses supply both byte layouts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageSink64;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo;

public abstract class EntityData implements DecoderContext {
    private final PixelProcessor sink;
    private final ImageInfo pixelFormat;

    public EntityData(PixelProcessor sink, ImageInfo pixelFormat) {
        this.sink = sink;
        this.pixelFormat = pixelFormat;
    }

    protected abstract int[] decodeInts(byte[] data);

    protected abstract long[] decodeLongs(byte[] data);

    /**
     * The default ignores the options, so options only take effect in a subclass that overrides
     * this method, such as IndexedDecoder.
     */
    protected int[] decodeInts(byte[] data, DecodeOptions decodeOptions) {
        return decodeInts(data);
    }

    protected long[] decodeLongs(byte[] data, DecodeOptions decodeOptions) {
        return decodeLongs(data);
    }

    @Override
    public void process(Rectangle2 scanArea, byte[] data, Point2 srcPoint, Point2 dstPoint) {
        // Both checks are needed. A 16-bit image whose sink has no process64 still takes the int
        // path, and an 8-bit image never reaches decodeLongs.
        if (sink instanceof ImageSink64 && pixelFormat.getBitDepth() == 16) {
            long[] decodedData = decodeLongs(data);
            ((ImageSink64)sink).process64(scanArea, decodedData, srcPoint, dstPoint);
        } else {
            int[] decodedData = decodeInts(data);
            sink.process(scanArea, decodedData, srcPoint, dstPoint);
        }
    }

    @Override
    public void process(Rectangle2 scanArea, byte[] data, Point2 srcPoint, Point2 dstPoint, DecodeOptions decodeOptions) {
        if (sink instanceof ImageSink64 && pixelFormat.getBitDepth() == 16) {
            // A null decodeOptions goes to the one-argument decoder, so overrides of the options
            // form never receive null.
            long[] decodedData = decodeOptions == null ? decodeLongs(data) : decodeLongs(data, decodeOptions);
            ((ImageSink64)sink).process64(scanArea, decodedData, srcPoint, dstPoint);
        } else {
            int[] decodedData = decodeOptions == null ? decodeInts(data) : decodeInts(data, decodeOptions);
            sink.process(scanArea, decodedData, srcPoint, dstPoint);
        }
    }
}
