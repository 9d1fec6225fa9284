/*
 * Reduces a sample grid and returns the reduced grid to the caller.
 */
package com.belvovio.signature.internal.resampling;

public interface Subsampler {
    short[][] subsample(short[][] input);
}
