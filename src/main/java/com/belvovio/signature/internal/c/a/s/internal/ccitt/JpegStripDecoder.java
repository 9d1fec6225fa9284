/*
 * Adapts TiffRasterLoader to a ZlibInflater. initialize builds the inflater over the strip reader
 * with the lossless flag. decodeBlock hands it each block from index 0 up to max_samples, so
 * initialize must run before the first decodeBlock call.
 */
package com.belvovio.signature.internal.c.a.s.internal.ccitt;

import com.belvovio.signature.internal.c.a.s.internal.tiff2.StripTileReader;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.lzw.ZlibInflater;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.c.a.s.internal.core.Color3;

/**
 * Decodes strip blocks with a decoder created from the strip reader.
 */
public class JpegStripDecoder extends TiffRasterLoader {
    /**
     * Passed unchanged to the ZlibInflater constructor each time initialize runs.
     */
    private final boolean lossless;
    /**
     * Null until initialize runs; decodeBlock dereferences it.
     */
    private ZlibInflater decoder;

    public JpegStripDecoder(TiffOptions2 ptrOutwriter, int width, int height, OptionsSource options, boolean blnIndictor) {
        super(ptrOutwriter, width, height, options);
        this.lossless = blnIndictor;
    }

    @Override
    protected void initialize(StripTileReader readerPtr) {
        decoder = new ZlibInflater(readerPtr, lossless);
    }

    @Override
    protected Color3 decodeBlock(byte[] data, int max_samples) {
        return decoder.decompress(data, 0, max_samples);
    }
}
