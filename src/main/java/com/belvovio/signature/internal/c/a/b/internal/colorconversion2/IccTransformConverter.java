/*
 * Converts four planar channels holding inverted YCC plus a K channel into three interleaved bytes
 * per pixel. It uses an ICC transform built like the one in IccMultiChannelConverter, with default
 * profiles standing in for rejected streams. Each pixel is inverted, turned from YCC into CMY,
 * scaled with K to 0..1, passed through the transform and written out.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion2;

import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.icc.transform.CachedTransform;
import com.belvovio.signature.internal.icc.transform.ColorConverter;
import com.belvovio.signature.internal.icc.transform.InvalidProfileException;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class IccTransformConverter extends PixelConverter {
    protected ColorConverter transform = new CachedTransform();
    public IccTransformConverter(int width, int height, OffsetStream cmyk, OffsetStream rgb, BufferedImage image) {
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
        double[] input = new double[fromMod];
        double[] output = new double[toMod];
        byte[] data = ((DataBufferByte) this.image.getRaster().getDataBuffer()).getData();
        // Number of padding samples at the end of each source row, skipped once per row.
        int diff = stride - this.width;

        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // Subtraction binds tighter than the mask, so this is (255 - sample) & 0xFF, which
                // equals 255 minus the unsigned sample: a stored 0 gives 255, and a stored 0xFF
                // (-1) gives 256 & 0xFF = 0.
                int r = (255 - pixelRows[0][sourceIndex] & 0xFF);
                int g = (255 - pixelRows[1][sourceIndex] & 0xFF);
                int b = (255 - pixelRows[2][sourceIndex] & 0xFF);
                int k = (255 - pixelRows[3][sourceIndex] & 0xFF);

                // Inverted YCC to CMY, the fourth channel passes through as K
                double red = 255.0 - ((r) + 1.402 * b - 179.456);
                // Here r is the luma channel and g and b are the two chroma channels. Each
                // constant folds in the 128 chroma offset, for example 0.34414*128 + 0.71414*128 =
                // 135.45984. With r = g = b = 128 each formula gives 255 - 128 = 127.
                double green = 255.0 - ((r) - 0.34414 * g - 0.71414 * b + 135.45984);
                double blue = 255.0 - ((r) + 1.7718 * g - 226.816);
                double ko = k;

                input[0] = red / 255.0;
                input[1] = green / 255.0;
                input[2] = blue / 255.0;
                input[3] = ko / 255.0;

                transform.convert(input, output);

                for (int i = 0; i < toMod; i++) {
                    // Output values are truncated after scaling, and the bytes go to the buffer in
                    // the transform's output order.
                    data[targetIndex++] = (byte) (output[i] * 255);
                }

                sourceIndex++;
            }

            sourceIndex += diff;
        }
    }
}
