package com.belvovio.signature.internal.c.a.i.internal.tiffdecode;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.vendor.base.runtime.internal.zlib.ZlibInflater;
import com.belvovio.signature.internal.c.a.i.internal.streams.StreamSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CacheKey;

/**
 Loader that decodes strips and tiles, optionally recovering damaged data.
 */
public class TiffRecoveryLoader extends TiffDecoderBase {
    private final boolean recoverable;
    private final LoadOptions loadOptions2;
    private ZlibInflater decoder;

    /**
     Constuctor.

     @param frame       Base frame.
     @param width       Image width.
     @param height      Image height.
     @param loadOptions Load options.
     @param recoverable Recoverable flag.
     */
    public TiffRecoveryLoader(TiffOptions frame, int width, int height, LoadOptions loadOptions, boolean recoverable) {
        super(frame, width, height, loadOptions);
        this.recoverable = recoverable;
        loadOptions2 = loadOptions;
    }

    /**
     Initializes the decoder.

     @param streamSource Data source.
     */
    @Override
    public void initialize(StreamSource streamSource) {
        // decodeRow depends on this. Until initialize runs, decoder is null.
        decoder = new ZlibInflater(streamSource, recoverable);
    }

    /**
     Decodes a tile/strip.

     @param accessor Decoded data target.
     @param rowStart Start row.
     @return Cache key.
     */
    @Override
    public CacheKey decodeRow(ByteAccessor accessor, int rowStart) {
        // Handle data losses
        boolean trustStream = false;
        if (loadOptions2 != null) {
            trustStream = (loadOptions2.getDataRecoveryMode() == 0);
        }
        // Decoding always starts at offset 0 of the accessor.
        return decoder.inflate(accessor, 0, rowStart, trustStream);
    }
}
