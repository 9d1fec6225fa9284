/*
 * Implementations work on scanComponents in place and return nothing.
 */
package com.belvovio.signature.internal.resampling;

public interface Upsampler {
	void upsample(byte[][][] scanComponents);
}
