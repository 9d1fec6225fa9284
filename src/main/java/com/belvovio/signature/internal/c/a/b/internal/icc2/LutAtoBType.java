/*
 * Reads the same offset-based layout as LutBtoAType but accepts only the lutAtoB signature.
 * Setting extendedCounts to false swaps which channel count sizes each curve array: matrix curves
 * get outputChannels and input curves get inputChannels.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.tiff.exception.TagException;

/**
 * Class to hold LUT data.
 */
class LutAtoBType extends LutBtoAType {

    public LutAtoBType() {
        extendedCounts = false;
    }

    @Override
    protected void checkType() {
        if (type != TagTypes.lutAtoBType) {
            throw new TagException();
        }
    }
}
