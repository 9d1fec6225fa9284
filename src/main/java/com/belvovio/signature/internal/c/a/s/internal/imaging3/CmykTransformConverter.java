/*
 * Converts four sample planes to RGB through an ICC transform without inverting them. The
 * constructor builds the transform from two profile streams, substituting a default CMYK profile
 * and then a default RGB profile when a stream throws CorruptDataException. Each pixel's unsigned
 * samples are scaled to 0..1 and passed through the transform. The three results are written back
 * as bytes, truncated by the cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging3;

import com.belvovio.signature.internal.c.a.s.internal.support.CachedDoubleTransform;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.ColorProfiles;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.transforms.DoubleTransform;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykTransformConverter extends PixelConverter {
    protected DoubleTransform transform = new CachedDoubleTransform();

    public CmykTransformConverter(int width, int height, SubStream validIcc, SubStream invalidIcc, BufferedImage image) {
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

        double[] cmyk = new double[componentCount];
        double[] rgb = new double[components];

        byte[] targetBuffer = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();

        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                for (int component = 0; component < componentCount; ++component) {
                    // Masking with 0xFF reads the byte as unsigned: 255 gives 1.0 and 51 gives
                    // 0.2.
                    cmyk[component] = (decodedData[component][srcIndex] & 0xFF) / 255.0;
                }

                transform.apply(cmyk, rgb);
                for (int component = 0; component < components; ++component) {
                    // The cast truncates, so a result of 0.5 becomes 127.
                    targetBuffer[destIndex++] = (byte) (rgb[component] * 255);
                }

                ++srcIndex;
            }
            srcIndex += stride - width;
        }
    }
}
