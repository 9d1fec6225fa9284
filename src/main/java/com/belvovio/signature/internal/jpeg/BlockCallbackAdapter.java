/*
 * Bridges the BlockCallback interface to a ScanDecoder, so a scan reader that reports decoded
 * blocks hands each one on to the decoder.
 */
package com.belvovio.signature.internal.jpeg;

import com.belvovio.signature.internal.lib.imaging.api.codecs.common.IntPoint;
import com.belvovio.signature.internal.lib.imaging.api.codecs.common.IntRectangle;
import com.belvovio.signature.internal.lib.imaging.api.codecs.scan.BlockCallback;
import com.belvovio.signature.internal.codec.ScanDecoder;

class BlockCallbackAdapter implements BlockCallback {
    private final ScanDecoder sink;

    public BlockCallbackAdapter(ScanDecoder scanDecoder) {
        this.sink = scanDecoder;
    }

    @Override
    public void onBlock(IntRectangle region, byte[] buffer, IntPoint min, IntPoint max) {
        // Only the region's raster and the duplicate() results of both corner points are
        // forwarded; the byte buffer is dropped and null is passed in its place.
        this.sink.decodeRegion(region.getRaster(), null, min.duplicate(), max.duplicate());
    }
}
