/*
 * Turns one component's decoded bytes into a plane. The result may be the input array itself or a
 * newly allocated one.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

public interface Upsampler {
    byte[] upsample(byte[] input, int width, int height);
}
