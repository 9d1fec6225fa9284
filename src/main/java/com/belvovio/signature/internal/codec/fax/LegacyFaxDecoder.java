/*
 * Strip decompressor that hands each strip's bytes to an LzwBitDecoder built over the strip
 * reader; initDecoder has to run before decodeStrip, and kFactor is read only when initDecoder
 * builds the decoder.
 */
package com.belvovio.signature.internal.codec.fax;

import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.Settings;
import com.belvovio.signature.internal.lzw.StripReader;
import com.belvovio.signature.internal.compression.LzwBitDecoder;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

public class LegacyFaxDecoder extends StripDecompressorBase {
    private LzwBitDecoder decoder;
    /**
     * Changing it after initDecoder leaves the decoder already built unchanged.
     */
    private int kFactor;

    public final int getKFactor() {
        return this.kFactor;
    }

    public final void setKFactor(int value) {
        this.kFactor = value;
    }

    public LegacyFaxDecoder(TiffOptions2 options, int imageWidth, int imageHeight,
                            FillSettings decodeParams) {
        super(options, imageWidth, imageHeight, decodeParams);
    }

    @Override
    protected void initDecoder(StripReader reader) {
        decoder = new LzwBitDecoder(reader, this.kFactor);
        decoder.initialize();
    }

    @Override
    protected Settings decodeStrip(byte[] data, int firstStrip) {
        return decoder.decode(data, firstStrip);
    }
}
