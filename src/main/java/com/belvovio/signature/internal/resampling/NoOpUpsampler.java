/*
 * Leaves scanComponents untouched, for components sampled at the maximum factors.
 */
package com.belvovio.signature.internal.resampling;

public class NoOpUpsampler implements Upsampler {

	@Override
	public void upsample(byte[][][] scanComponents) {
		// do nothing
	}

}
