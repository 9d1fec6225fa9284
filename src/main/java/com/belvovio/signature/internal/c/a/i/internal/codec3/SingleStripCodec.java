/*
 * Sends the scanline encoder's row bytes straight to the destination, with no further coding in
 * this class; the encoder is built once in the constructor from the options, size and rows per
 * strip.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec3;

import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.shaded.port.imaging.internal.options.TiffOptions;
import com.belvovio.signature.internal.shaded.port.imaging.internal.sink.ByteSink;

public class SingleStripCodec extends TiffEncoderBase {
    private final TiffEncoderBase.ScanlineEncoder stripDecoder;

    public SingleStripCodec(TiffOptions options, int width, int height) {
        super(options, width, height);
        this.stripDecoder = createEncoder(getOptions(), width, height, getRowsPerStrip());
    }

    @Override
    public void decode(int[] uncompressedBytes, Rectangle2 region, ByteSink dest) {
        // A null pixel array writes nothing.
        if (uncompressedBytes != null) {
            this.stripDecoder.writeRows(uncompressedBytes, dest);
        }
    }
}
