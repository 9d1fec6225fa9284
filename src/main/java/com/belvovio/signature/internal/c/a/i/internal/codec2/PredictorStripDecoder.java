/*
 * Decodes TIFF strips through an LzwDecoder built with the current predictor value. The predictor
 * has to be set before initDecoder runs, because the decoder takes the value only when it is
 * built; decodeStrip then forwards each buffer and its uncompressed length.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec2;

import com.belvovio.signature.internal.c.a.i.internal.codec.ImageReader2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.deflate.LzwDecoder;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.StateRecord;

public class PredictorStripDecoder extends TiffFrameBase
{
    /**
     * Stays 0 unless setPredictor is called; changing it after initDecoder does not affect the
     * decoder already built.
     */
    private int predictor;
    private LzwDecoder lzwDecoder;

    public PredictorStripDecoder(TiffOptions2 options, int hdp, int vdp, DecodeOptions defaultValues)
    {
        super(options, hdp, vdp, defaultValues);
    }

    public int getPredictor()
    {
        return predictor;
    }

    public void setPredictor(int value)
    {
        predictor = value;
    }

    @Override
    protected void initDecoder(ImageReader2 reader)
    {
        this.lzwDecoder = new LzwDecoder(reader, this.predictor);
        this.lzwDecoder.initialize();
    }

    @Override
    protected StateRecord decodeStrip(byte[] buffer, int uncompressedLength)
    {
        return this.lzwDecoder.decode(buffer, uncompressedLength);
    }
}
