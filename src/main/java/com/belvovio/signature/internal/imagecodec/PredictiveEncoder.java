/*
 * Encodes int pixel rows as JPEG by forwarding every call to a StripEncoder created on the first
 * call with the full image width and height, so the whole image is one strip that is emitted when
 * its last pixel arrives. Byte rows are not supported, and disposal releases the StripEncoder.
 */
package com.belvovio.signature.internal.imagecodec;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imagelib.engine.core.formats.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferedSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.tiff5.TiffPixelDecoder;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class PredictiveEncoder extends TiffPixelDecoder {
    private final int width4;
    private final int height4;
    private StripEncoder encoder;

    public PredictiveEncoder(TiffOptions2 options, int width, int height) {
        super(options, width, height);
        this.width4 = width;
        this.height4 = height;
    }

    @Override
    public void decodeRowInts(int[] pixels, Rectangle2 rect, BufferedSink sink) {
        if (this.encoder == null) {
            // The first call's sink receives all output; sinks of later calls are not used.
            this.encoder = new StripEncoder(this.width4, this.height4, sink, this.getOptions(), this.getReference());
        }

        this.encoder.encode(pixels, rect);
    }

    @Override
    public void decodeRowBytes(byte[] pixels, Rectangle2 rect, BufferedSink sink, RawDataSettings2 inputDataSettings) {
        throw new NotSupportedException2();
    }

    @Override
    protected void onDispose() {
        if (this.encoder != null) {
            // Clearing the field makes a repeated dispose skip the encoder.
            this.encoder.dispose();
            this.encoder = null;
        }

        super.onDispose();
    }
}
