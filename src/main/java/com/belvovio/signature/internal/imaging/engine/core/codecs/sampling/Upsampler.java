/*
 * Expands a component's byte samples; each implementation decides how width and height are used.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

public interface Upsampler {
    public byte[] upsample(byte[] buffer, int width, int height);
}
