/*
 * Hands the pixels and region.getLength() to a TiffStripWriter, which is built on the first decode
 * from the stored size, that call's destination and the options.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec3;

import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.shaded.port.imaging.internal.options.TiffOptions;
import com.belvovio.signature.internal.shaded.port.imaging.internal.sink.ByteSink;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.FrameDecoder;

public class LzwCodec extends FrameDecoder {

    private final int width;
    private final int height;
    private int bitsUsed;
    private TiffStripWriter decoder;

    public LzwCodec(TiffOptions options, int width, int height) {
        super(options, width, height);

        this.width = width;
        this.height = height;
    }

    @Override
    public void decode(int[] uncompressedBytes, Rectangle2 region, ByteSink dest) {
        // The writer keeps the first destination, so later dest arguments have no effect.
        if(this.decoder == null) {
            this.decoder = new TiffStripWriter(this.width, this.height, dest, this.getOptions() );
        }

        this.decoder.decode(uncompressedBytes, region.getLength());
    }
}
