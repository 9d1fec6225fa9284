/*
 * Returns the caller's array itself, so full-resolution components share their buffer with the
 * caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

public class PassThroughUpsampler implements Upsampler {
    @Override
    public final byte[] upsample(byte[] block, int w, int h) {
        return block;
    }
}
