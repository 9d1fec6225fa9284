/*
 * Decodes TIFF strips through an Inflater2 built over the strip reader with the typical-prediction
 * flag given at construction. initDecoder creates and resets that Inflater2, and decodeStrip
 * forwards each buffer and its uncompressed length to it, so initDecoder has to run before any
 * decodeStrip call.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec2;

import com.belvovio.signature.internal.c.a.i.internal.codec.ImageReader2;
import com.belvovio.signature.internal.c.a.i.internal.deflate.Inflater2;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.StateRecord;

public class ArithmeticStripDecoder extends TiffFrameBase
{
    private final boolean useTypicalPrediction;
    /**
     * Null until initDecoder runs; each initDecoder call replaces it with a fresh instance that
     * has been reset.
     */
    private Inflater2 contextDecoder;

    public ArithmeticStripDecoder(TiffOptions2 options, int hdp, int vdp, DecodeOptions defaultValues, boolean useTypicalPrediction) {
        super(options, hdp, vdp, defaultValues);
        this.useTypicalPrediction = useTypicalPrediction;
    }

    @Override
    protected void initDecoder(ImageReader2 reader)  {
        this.contextDecoder = new Inflater2(reader, useTypicalPrediction);
        this.contextDecoder.reset();
    }

    @Override
    protected StateRecord decodeStrip(byte[] buffer, int uncompressedLength) {
        return this.contextDecoder.inflate(buffer, 0, uncompressedLength);
    }
}
