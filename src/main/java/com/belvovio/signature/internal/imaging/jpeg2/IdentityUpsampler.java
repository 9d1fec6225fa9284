/*
 * Returns the input array itself, uncopied, and ignores width and height.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

public class IdentityUpsampler implements Upsampler {
    public final byte[] upsample(byte[] data, int width, int height) {
        return data;
    }
}
