/*
 * Runs each packed ARGB pixel through an ICC profile transform and writes four bytes per pixel for
 * the YCCK color model the constructor installs. The source profile is loaded first and the
 * destination second. A ChannelException on either load falls back to the built-in sRGB or SWOP
 * profile data. convertPixels scales red, green and blue to 0..1, ignores alpha, reads four
 * channels back from the transform, and needs four output bytes per input pixel.
 */
package com.belvovio.signature.internal.core.shared.lib.graphics.colorconversion;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.c.a.a.g.clut.ChannelException;
import com.belvovio.signature.internal.c.a.a.g.clut.ProfileTransform;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.BlockDecoder;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class IccToYcckConverter extends BlockDecoder {
    private final ProfileTransform profileTransform;

    public IccToYcckConverter(MaskReader maskReader, ColorSpace2 sourceProfile, ColorSpace2 destProfile) {
        this.maskReader = maskReader;
        this.colorModel = ColorModel2.createYcck();
        this.profileTransform = new ProfileTransform();
        try {
            profileTransform.loadProfile(sourceProfile);
        } catch (ChannelException e) {
            profileTransform.addProfile(ColorProfiles.getSrgbProfile().getProfileData());
        }

        try {
            profileTransform.loadProfile(destProfile);
        } catch (ChannelException e) {
            profileTransform.addProfile(ColorProfiles.getSwopProfile().getProfileData());
        }
    }

    @Override
    protected void convertPixels(int[] pixels, byte[] convertedPixels) {
        int destIdx = 0;

        for (int argb : pixels) {
            byte r = (byte) ((argb >> 16) & 0xFF);
            byte g = (byte) ((argb >> 8) & 0xFF);
            byte b = (byte) (argb & 0xFF);

            double[] rgbColors = new double[]{(r & 0xFF) / 255.0, (g & 0xFF) / 255.0, (b & 0xFF) / 255.0};
            double[] cmykColors = new double[4];
            profileTransform.transform(rgbColors, cmykColors);

            // Each transformed channel is taken as 0..1 and scaled to 0..255. The first three are
            // clamped and inverted into c, m and y, while k keeps its raw scaled value until it is
            // clamped at output.
            double k = cmykColors[3] * 255;
            int c = 255 - (int) MathHelper.min(255, MathHelper.max(0, cmykColors[0] * 255));
            int m = 255 - (int) MathHelper.min(255, MathHelper.max(0, cmykColors[1] * 255));
            int y = 255 - (int) MathHelper.min(255, MathHelper.max(0, cmykColors[2] * 255));

            // The luma and chroma formulas run on the inverted c, m and y as if they were R, G and
            // B, and each result is inverted again. For a transform output of all zeros, c = m = y
            // = 255, which gives a Y byte of 0, Cb and Cr bytes of about 127, and a K byte of 255.
            convertedPixels[destIdx] = (byte) (255 - MathHelper.max(0, MathHelper.min(255, (c * 0.299 + m * 0.587 + y * 0.114))));  // Y  = 0.299R  + 0.587G  + 0.114B
            convertedPixels[destIdx + 1] = (byte) (255 - MathHelper.max(0, MathHelper.min(255, 128 - 0.16874 * c - 0.33126 * m + 0.5 * y)));   // Cb = -0.16874R - 0.33126G + 0.50000B + 128
            convertedPixels[destIdx + 2] = (byte) (255 - MathHelper.max(0, MathHelper.min(255, 128 + 0.5 * c - 0.41869 * m - 0.08131 * y)));  // Cr =  0.50000R - 0.41869G - 0.08131B + 128
            // K is stored as 255 minus k, clamped to 0..255 after the subtraction.
            convertedPixels[destIdx + 3] = (byte) MathHelper.max((MathHelper.min((255 - k), 255)), 0);
            destIdx += 4;
        }
    }
}
