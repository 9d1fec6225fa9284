/*
 * Declares the byte-array upsampling call that ComponentMap's entries implement.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

public interface Upsampler {
    byte[] upsample(byte[] data, int width, int height);
}
