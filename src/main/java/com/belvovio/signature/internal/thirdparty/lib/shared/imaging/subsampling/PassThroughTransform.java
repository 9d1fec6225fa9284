package com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling;

import com.belvovio.signature.internal.tiff3.TiffOptions2;

/**
 * No color subsampling.
 */
class PassThroughTransform extends SubsamplingBase implements PixelTransform {

    /**
     * Initializes a new instance of the PassThroughTransform class.
     *
     * @param options The options.
     */
    public PassThroughTransform(TiffOptions2 options) {
        super(options);
    }

    @Override
    public byte[] transform(byte[] data) {
        return data;
    }
}
