/*
 * Packs ARGB int pixels into four bytes each so the PixelConverter base can run them through a
 * color profile transform. The format it reports is CMYK and it accepts only CMYK profiles, so the
 * base treats the four bytes as CMYK input and sets both CMYK flags on the transformer.
 */
package com.belvovio.signature.internal.pixel.convert;

import com.belvovio.signature.internal.imaging.core.drawing.Rectangle;
import com.belvovio.signature.internal.imaging.core.drawing.impl.color.ColorData;
import com.belvovio.signature.internal.imaging.core.drawing.impl.color.PixelFormat;
import com.belvovio.signature.internal.imaging.core.drawing.impl.color.ProfileChecker;
import com.belvovio.signature.internal.io2.ColorSpace2;

/// <summary>
/// Converts pixel data to ARGB format
/// </summary>
public class ArgbConverter extends PixelConverter {
    public ArgbConverter(ColorSpace2 inputData, ColorData colorData, Rectangle region, boolean tryUseUnsafe) {
        super(inputData, colorData, region, tryUseUnsafe);
    }

    @Override
    protected PixelFormat getPixelFormat() {
        // The base class uses this format for the source stride (width times its bytes per pixel),
        // for the packed buffer size, and to decide the two CMYK flags passed to setProfiles.
        return PixelFormat.getCmyk();
    }

    /// <summary>
    /// Formate ARGB to A0R0G0B0
    /// </summary>
    @Override
    protected byte[] packPixels(int[] pixels) {
        // The loop below writes a fixed stride of 4, which fills this array exactly only while the
        // format reports four bytes per pixel.
        byte[] input = new byte[pixels.length * getPixelFormat().getBytesPerPixel()];

        for (int i = 0; i < pixels.length; i++) {
            // Bytes go out in int order, highest first; for example 0x11223344 becomes 0x11, 0x22,
            // 0x33, 0x44.
            input[4 * i] = (byte) (pixels[i] >> 24 & 255);
            input[4 * i + 1] = (byte) (pixels[i] >> 16 & 255);
            input[4 * i + 2] = (byte) (pixels[i] >> 8 & 255);
            input[4 * i + 3] = (byte) (pixels[i] & 255);
        }

        return input;
    }

    /// <summary>
    /// Returns true if the profile is a CMYK profile
    /// </summary>
    @Override
    protected boolean supportsStream(ColorSpace2 profile) {
        return ProfileChecker.isCmykProfile(profile);
    }
}
