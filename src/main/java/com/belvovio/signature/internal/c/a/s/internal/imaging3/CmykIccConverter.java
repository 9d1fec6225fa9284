/*
 * Converts four planes of inverted YCCK samples to RGB bytes through an ICC color transform. The
 * constructor loads two profiles into a CachedDoubleTransform, and each one falls back to a
 * built-in default when its embedded stream throws CorruptDataException. For each pixel, the first
 * three inverted samples are turned into inverted RGB with fixed YCbCr coefficients. They are then
 * passed through the transform with the fourth inverted sample, all scaled to 0..1, and the
 * transform fills three output bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging3;

import com.belvovio.signature.internal.c.a.s.internal.support.CachedDoubleTransform;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.ColorProfiles;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.transforms.DoubleTransform;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykIccConverter extends PixelConverter {
    /**
     * Receives both profiles in the constructor and is applied once per pixel in convertRows.
     */
    protected DoubleTransform transform = new CachedDoubleTransform();

    public CmykIccConverter(int width, int height, SubStream validIcc, SubStream invalidIcc, BufferedImage image) {
        super(width, height, image);

        // Fall back to the default profiles when the embedded ones are corrupt
        try {
            // The first profile falls back to the default CMYK one and the second to the default
            // RGB one, so the two addProfile calls must keep this order.
            transform.addProfile(validIcc.getBaseStream());
        } catch (CorruptDataException e0) {
            transform.addProfile(ColorProfiles.getDefaultCmykProfile().getStream());
        }

        try {
            transform.addProfile(invalidIcc.getBaseStream());
        } catch (CorruptDataException e1) {
            transform.addProfile(ColorProfiles.getDefaultRgbProfile().getStream());
        }
    }

    @Override
    protected void convertRows(byte[][] decodedData, int stride) {
        int componentCount = 4;
        int components = 3;

        int srcIndex = 0;
        int destIndex = 0;

        // Both arrays are reused for every pixel; transform.apply fills rgb from cmyk.
        double[] cmyk = new double[componentCount];
        double[] rgb = new double[components];

        byte[] targetBuffer = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();

        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                // Inverted component values
                int c = 255 - (decodedData[0][srcIndex] & 0xFF);
                int m = 255 - (decodedData[1][srcIndex] & 0xFF);
                int y = 255 - (decodedData[2][srcIndex] & 0xFF);
                // Each value is 255 minus the unsigned sample, so a decoded 127 becomes 128.
                int k = 255 - (decodedData[3][srcIndex] & 0xFF);

                // YCCK to inverted RGB
                double r = 255.0 - (c + 1.402 * y - 179.456);
                // The offsets are the coefficients times 128: with c, m and y all 128 they cancel,
                // giving r and g of 127 and b of about 127, so equal chroma yields a gray.
                double g = 255.0 - (c - 0.34414 * m - 0.71414 * y + 135.45984);
                double b = 255.0 - (c + 1.7718 * m - 226.816);

                // The inverted k goes in as the fourth channel, changed only by the scaling below.
                double alpha = k;

                cmyk[0] = r / 255.0;
                cmyk[1] = g / 255.0;
                cmyk[2] = b / 255.0;
                cmyk[3] = alpha / 255.0;

                transform.apply(cmyk, rgb);
                for (int component = 0; component < components; ++component) {
                    // The cast truncates, so an rgb component of 0.5 becomes 127.
                    targetBuffer[destIndex++] = (byte) (rgb[component] * 255);
                }

                ++srcIndex;
            }

            // Skips the stride minus width padding samples at the end of each source row.
            srcIndex += stride - width;
        }
    }
}
