package com.belvovio.signature.internal.c.a.i.internal.tiffdecode;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.codecs.LzwDecoder;
import com.belvovio.signature.internal.c.a.i.internal.streams.StreamSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CacheKey;

/**
 Lzw loader class.
 */
public class TiffIndexedLoader
    extends TiffDecoderBase
{
    /**
     Constuctor.

     @param frame       Base frame.
     @param width       Image width.
     @param height      Image height.
     @param loadOptions Load options.
     */
    public TiffIndexedLoader(TiffOptions frame, int width, int height, LoadOptions loadOptions)
    {
        super(frame, width, height, loadOptions);
    }

    /**
     * Created in initialize, so decodeRow must not run before it.
     */
    private LzwDecoder decoder;

    /**
     * Must be set before initialize, since the decoder is built with its current value.
     */
    private int compression2;
	
	public final int getCompression2() {
		return compression2;
	}
	public final void setCompression(int value) {
		compression2 = value;
	}

    /**
     Initializes the decoder.

     @param streamSource Data source.
     */
    @Override
    public void initialize(StreamSource streamSource)
    {
        // The decoder is prepared once per initialize call, before any row is decoded.
        decoder = new LzwDecoder(streamSource, compression2);
        decoder.prepare();
    }

    /**
     Decodes a tile/strip.

     @param accessor Decoded data target.
     @param rowStart Start row.
     @return Cache key.
     */
    @Override
    public CacheKey decodeRow(ByteAccessor accessor, int rowStart)
    {
        return decoder.decodeRow(accessor, rowStart);
    }
}
