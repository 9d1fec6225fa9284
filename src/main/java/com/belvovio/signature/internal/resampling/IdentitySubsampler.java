/*
 * Returns the very same array, assigned by SubsamplerSelector to full-resolution components.
 */
package com.belvovio.signature.internal.resampling;

class IdentitySubsampler implements Subsampler {

    @Override
    public short[][] subsample(short[][] input) {
	return input;
    }

}
