/*
 * Converts colors to three RGB bytes using a cached transform between the printing ICC profile and
 * the sRGB profile. The constructor loads both profiles once. After that, toBytes runs the cached
 * converter and scales each channel.
 */
package com.belvovio.signature.internal.c.a.i.internal.converters;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.CachedColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;

/// Color converter from the printing profile to RGB bytes.
public class RgbConverter extends CachedColorConverter {
    /// Initializes a new instance of the <see cref="RgbConverter"/> class.
    public RgbConverter()  {
        StreamContainer printStream = IccProfiles.getPrintingProfile().getStreamContainer();
        try {
            StreamContainer profileRgb = IccProfiles.getSrgbProfile().getStreamContainer();
            try {
                // Both profile streams stay open while loadProfiles runs. The nested finally
                // blocks dispose each container even if loading throws.
                loadProfiles(printStream, profileRgb, false, false);
                profileRgb.a().dispose();
                printStream.a().dispose();
            } finally {
                profileRgb.dispose();
            }
        } finally {
            printStream.dispose();
        }
    }

    public byte[] toBytes(float[] color) {
        return toRgbBytes(color);
    }

    private byte[] toRgbBytes(float[] cmyk) {
        float[] rgb = new float[3];
        getCachedConverter().convertWithCache(cmyk, rgb);
        // Each channel from the converter is multiplied by 255 before TypeHelper.toByte, so 1.0
        // passes 255 and 0.0 passes 0.
        byte r = TypeHelper.toByte(rgb[0] * 255);
        byte g = TypeHelper.toByte(rgb[1] * 255);
        byte b = TypeHelper.toByte(rgb[2] * 255);
        return new byte[] { r, g, b };
    }
}
