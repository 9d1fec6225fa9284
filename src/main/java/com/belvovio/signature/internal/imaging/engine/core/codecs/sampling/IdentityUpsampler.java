/*
 * Upsampler for full-size components that returns the input array itself, uncopied.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

public class IdentityUpsampler implements Upsampler {
    @Override
    public byte[] upsample(byte[] input, int width, int height) {
        return input; // Do nothing
    }
}
