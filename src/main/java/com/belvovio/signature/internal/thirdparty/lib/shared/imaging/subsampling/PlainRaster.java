package com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling;

import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

/**
 * Reads an interleaved raster data from the data, with no color subsampling.
 * Pixel data channels layout: 1 Y; 2 Cb; 3 Cr; subsequent - any...
 */
class PlainRaster extends SubsamplingBase implements SampleRaster {

    /**
     * Initializes a new instance of the PlainRaster class.
     *
     * @param options The options.
     */
    public PlainRaster(TiffOptions2 options) {
        super(options);
    }

    @Override
    public final ByteBuffer2 decode(byte[] data) {
        return convert(new ByteArray(data));
    }

    public final ByteBuffer2 convert(ByteBuffer2 data) {
        return data;
    }

    @Override
    public int getPackedSize() {
        return 1 + extraSamples + 2;
    }

    @Override
    public long getDataLength() {
        return width * height * getPackedSize();
    }
}
