/*
 * Plugs a ZlibDecoder into the strip-reading template of TiffStripDecoder. initDecoder builds it
 * over the strip's bitstream with the earlyChange flag and resets it, and decodeStrip decompresses
 * up to count bytes into the caller's buffer from index 0. initDecoder has to run first, because
 * decodeStrip uses the field it sets.
 */
package com.belvovio.signature.internal.c.a.b.internal.ccitt;

import com.belvovio.signature.internal.c.a.b.internal.bitcodec.BitstreamReader;
import com.belvovio.signature.internal.c.a.b.internal.compression.ZlibDecoder;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptions;

public class LzwTiffDecoder extends TiffStripDecoder {

    private ZlibDecoder lzwDecoder;
    private final boolean earlyChange;

    public LzwTiffDecoder(TiffOptions2 options, int width, int height, ImageData2 stripSource, boolean earlyChange) {
        super(options, width, height, stripSource);
        this.earlyChange = earlyChange;
    }

    @Override
    protected void initDecoder(BitstreamReader stream) {
        // A new decoder is built on every strip restart, so no codec state carries over from the
        // previous strip.
        lzwDecoder = new ZlibDecoder(stream, earlyChange);
        lzwDecoder.reset();
    }

    @Override
    protected ImageOptions decodeStrip(byte[] data, int count) {
        return lzwDecoder.decompress(data, 0, count);
    }

}
