/*
 * Loads a source and a destination profile with SWOP and sRGB fallbacks, like the plain ICC CMYK
 * writer, but reads planes that are stored inverted. Each pixel's four samples are inverted first.
 * The first three are recombined through fixed linear formulas, re-inverted and scaled to 0..1,
 * and the inverted fourth plane becomes the black input. The profile transform then writes three
 * bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.a.g.pixel;

import com.belvovio.signature.internal.c.a.a.g.clut.CachingColorTransform;
import com.belvovio.signature.internal.c.a.a.g.clut.ChannelException;
import com.belvovio.signature.internal.c.a.a.g.clut.ProfileTransform;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class IccInvertedCmykWriter extends PixelWriter {
    protected ProfileTransform colorTransform;

    public IccInvertedCmykWriter(final int width, final int height, final SubStream srcProfile, final SubStream destProfile,
                                 final BufferedImage bitmap) {
        super(width, height, bitmap);
        this.colorTransform = new CachingColorTransform();
        try {
            this.colorTransform.loadProfile(srcProfile.getBaseStream());
        } catch (final ChannelException ce) {
            this.colorTransform.loadProfile(ColorProfiles.getSwopProfile().openStream());
        }
        try {
            this.colorTransform.loadProfile(destProfile.getBaseStream());
        } catch (final ChannelException ce) {
            this.colorTransform.loadProfile(ColorProfiles.getSrgbProfile().openStream());
        }
    }

    @Override
    protected void fillRows(final byte[][] sourcePixels, final int wrapLineWidth) {
        final int srcChannels = 4;
        final int destChannels = 3;
        int sourceIndex = 0;
        int targetIndex = 0;
        final double[] input = new double[srcChannels];
        final double[] output = new double[destChannels];
        final byte[] targetPixels = ((DataBufferByte) this.bitmap.getRaster().getDataBuffer()).getData();
        for (int h = 0; h < this.height; ++h) {
            for (int w = 0; w < this.width; ++w) {
                // Inversion turns a stored 0 into 255.
                final int ninpC = 255 - (sourcePixels[0][sourceIndex] & 0xFF);
                final int ninpM = 255 - (sourcePixels[1][sourceIndex] & 0xFF);
                final int ninpY = 255 - (sourcePixels[2][sourceIndex] & 0xFF);
                final int ninpK = 255 - (sourcePixels[3][sourceIndex] & 0xFF);
                // The constant terms center the second and third planes at 128; with all three
                // inverted values at 128, red and green come out at 128 and blue at about 127.97.
                final double red = ninpC + 1.402 * ninpY - 179.456;
                final double green = ninpC - 0.34414 * ninpM - 0.71414 * ninpY + 135.45984;
                final double blue = ninpC + 1.7718 * ninpM - 226.816;
                final double black = ninpK;
                // Re-inverted and scaled, so a value of 128 gives about 0.498.
                input[0] = (255.0 - red) / 255.0;
                input[1] = (255.0 - green) / 255.0;
                input[2] = (255.0 - blue) / 255.0;
                // Black is the inverted fourth plane and is not re-inverted, so a stored 255 gives
                // 0.
                input[3] = black / 255.0;
                this.colorTransform.transform(input, output);
                for (int c = 0; c < destChannels; ++c) {
                    targetPixels[targetIndex++] = (byte) (output[c] * 255.0);
                }
                ++sourceIndex;
            }
            // Skips the wrapLineWidth - width padding samples at the end of each line.
            sourceIndex += wrapLineWidth - this.width;
        }
    }
}
