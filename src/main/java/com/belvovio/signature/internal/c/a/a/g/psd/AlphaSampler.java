/*
 * Turns a flat pixel index into an ARGB value that carries only alpha, read from a byte array.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

class AlphaSampler extends PixelSampler {

    byte[] data;

    AlphaSampler() {
    }

    AlphaSampler(byte[] alphaData) {
        data = alphaData;
    }

    @Override
    public int sample(int x, int y, int index) {
        // Out-of-range indices fall back to the base sampler's opaque result.
        if (index < 0 || index >= data.length) {
            return super.sample(x, y, index);
        }
        return (data[index] & 0xff) << 24;
    }
}
