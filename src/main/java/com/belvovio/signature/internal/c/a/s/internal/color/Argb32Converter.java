/*
 * Supplies the three hooks that PixelConverter's pipeline needs. Packed ints are split into four
 * bytes each, highest byte first. The source format it reports is the CMYK format, and support is
 * decided by FormatSupport.
 */
package com.belvovio.signature.internal.c.a.s.internal.color;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.pixels.FormatSupport;
import com.belvovio.signature.internal.pixels2.PixelFormat2;

public class Argb32Converter extends PixelConverter {
    @Override
    protected byte[] toBytes(int[] intBuffer) {
        byte[] bytes = new byte[intBuffer.length * getPixelFormat().getChannelCount()];

        // Example: 0x11223344 becomes 0x11, 0x22, 0x33, 0x44 at offsets 4i to 4i+3; the mask after
        // each shift drops the bits copied in from the sign.
        for (int i = 0; i < intBuffer.length; i++) {
            bytes[4 * i] = (byte) (0xFF & (intBuffer[i] >> 24));
            bytes[4 * i + 1] = (byte) (0xFF & (intBuffer[i] >> 16));
            bytes[4 * i + 2] = (byte) (0xFF & (intBuffer[i] >> 8));
            bytes[4 * i + 3] = (byte) (0xFF & intBuffer[i]);
        }

        return bytes;
    }

    @Override
    protected boolean isSupported(Stream2 original) {
        return FormatSupport.isSupported(original);
    }

    @Override
    protected PixelFormat2 getPixelFormat() {
        return PixelFormat2.getCmyk();
    }
}
