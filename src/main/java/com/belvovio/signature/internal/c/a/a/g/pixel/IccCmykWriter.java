/*
 * Converts four planar CMYK byte planes into three-byte pixels in a byte-backed image through an
 * ICC profile transform. The constructor loads a source profile and then a destination profile
 * into a caching transform. If reading either stream throws ChannelException, it falls back to the
 * bundled SWOP or sRGB profile. fillRows then walks the visible width and height, skipping padding
 * at the end of each source line.
 */
package com.belvovio.signature.internal.c.a.a.g.pixel;

import com.belvovio.signature.internal.c.a.a.g.clut.CachingColorTransform;
import com.belvovio.signature.internal.c.a.a.g.clut.ChannelException;
import com.belvovio.signature.internal.c.a.a.g.clut.ProfileTransform;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class IccCmykWriter extends PixelWriter {
    protected ProfileTransform colorTransform;

    public IccCmykWriter(final int width, final int height, final SubStream srcProfile, final SubStream destProfile,
                         final BufferedImage bitmap) {
        super(width, height, bitmap);
        this.colorTransform = new CachingColorTransform();
        try {
            // The source profile is loaded before the destination profile.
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
                for (int c = 0; c < srcChannels; ++c) {
                    // Each channel is scaled from 0..255 to 0..1.
                    input[c] = (sourcePixels[c][sourceIndex] & 0xFF) / 255.0;
                }
                this.colorTransform.transform(input, output);
                for (int c = 0; c < destChannels; ++c) {
                    // Output is scaled back by 255 and truncated, so 0.5 becomes 127; bytes are
                    // written in the order the transform returns them.
                    targetPixels[targetIndex++] = (byte) (output[c] * 255.0);
                }
                ++sourceIndex;
            }
            // Skips the padding after each line; with width 100 and wrapLineWidth 104, four
            // samples per plane are skipped.
            sourceIndex += wrapLineWidth - this.width;
        }
    }
}
