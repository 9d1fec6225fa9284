/*
 * Converts four planar 8-bit channels into three interleaved bytes per pixel through an ICC color
 * transform. The constructor adds the CMYK-side profile first and the RGB-side profile second. If
 * either stream is rejected as an invalid profile, the matching default profile takes its place,
 * so construction does not fail on that error. convertRows then scales each sample to 0..1, runs
 * the transform and writes the scaled outputs into the image buffer in order.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion2;

import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.icc.transform.CachedTransform;
import com.belvovio.signature.internal.icc.transform.ColorConverter;
import com.belvovio.signature.internal.icc.transform.InvalidProfileException;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class IccMultiChannelConverter extends PixelConverter {
    protected ColorConverter transform = new CachedTransform();

    public IccMultiChannelConverter(int width, int height, OffsetStream cmyk, OffsetStream rgb, BufferedImage image) {
        super(width, height, image);

        try {
            transform.addProfile(cmyk.getBaseStream());
        } catch (InvalidProfileException e) {
            transform.addProfile(IccProfileHelper.getDefaultCmykProfile().getProfileData());
        }

        try {
            transform.addProfile(rgb.getBaseStream());
        } catch (InvalidProfileException e) {
            transform.addProfile(IccProfileHelper.getDefaultRGBProfile().getProfileData());
        }
    }

    @Override
    protected void convertRows(byte[][] pixelRows, int stride) {
        final int fromMod = 4, toMod = 3;
        int sourceIndex = 0;
        int targetIndex = 0;
        // Both arrays are reused for every pixel, so the transform's output for one pixel is
        // overwritten by the next.
        double[] input = new double[fromMod];
        double[] output = new double[toMod];
        byte[] data = ((DataBufferByte) this.image.getRaster().getDataBuffer()).getData();

        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                for (int i = 0; i < fromMod; i++) {
                    // Masking with 0xFF reads the signed byte as 0..255, so a stored byte of -1
                    // becomes 255 and then 1.0.
                    input[i] = (pixelRows[i][sourceIndex] & 0xFF) / 255.0;
                }

                transform.convert(input, output);

                for (int i = 0; i < toMod; i++) {
                    // Scales back by 255 and truncates toward zero: an output of 0.5 becomes 127.
                    data[targetIndex++] = (byte) (output[i] * 255);
                }

                sourceIndex++;
            }

            sourceIndex += stride - this.width;
        }
    }
}
