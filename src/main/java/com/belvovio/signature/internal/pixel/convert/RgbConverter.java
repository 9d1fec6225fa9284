/*
 * Packs RGB int pixels into three bytes each for the PixelConverter transform and accepts only RGB
 * profiles. Unlike the base unpack, it keeps each pixel's original alpha byte when writing the
 * converted color back.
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
public class RgbConverter extends PixelConverter {
    public RgbConverter(ColorSpace2 inputData, ColorData colorData, Rectangle region, boolean tryUseUnsafe) {
        super(inputData, colorData, region.copy(), tryUseUnsafe);
    }

    @Override
    protected PixelFormat getPixelFormat() {
        // With an RGB source the CMYK flags passed to setProfiles are both false.
        return PixelFormat.getRgb();
    }

    /// <summary>
    /// Formate RGB to R0G0B0
    /// </summary>
    @Override
    protected byte[] packPixels(int[] pixels) {
        byte[] input = new byte[pixels.length * getPixelFormat().getBytesPerPixel()];
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is dropped here; 0x80112233 packs to 0x11, 0x22, 0x33.
            input[3 * i] = (byte) (pixels[i] >> 16 & 255);
            input[3 * i + 1] = (byte) (pixels[i] >> 8 & 255);
            input[3 * i + 2] = (byte) (pixels[i] & 255);
        }
        return input;
    }

    /// <summary>
    /// Returns true if the profile is an RGB profile
    /// </summary>
    @Override
    protected boolean supportsStream(ColorSpace2 profile) {
        return ProfileChecker.isRgbProfile(profile);
    }

    @Override
    protected void unpackPixels(int[] range, byte[] scaledPixels, int elementSize) {
        for (int i = 0; i < range.length; i++) {
            // The mask -16777216 is 0xFF000000, so the input alpha survives; 0x80000000 with bytes
            // 1, 2, 3 becomes 0x80010203.
            range[i] = (range[i] & -16777216) |
                       ((scaledPixels[i * elementSize] & 255) << 16) |
                       ((scaledPixels[i * elementSize + 1] & 255) << 8) |
                       (scaledPixels[i * elementSize + 2] & 255);
        }
    }
}
