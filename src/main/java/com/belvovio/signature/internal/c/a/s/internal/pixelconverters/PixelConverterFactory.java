/*
 * Chooses a PixelConverter from the encoder's subsampling setting and the image's BufferedImage
 * type constant. It returns null when the setting is valid but no converter matches the image
 * type.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;
import com.belvovio.signature.internal.jpeg.encoder2.JpegEncoderOptions;

import java.awt.image.BufferedImage;

public class PixelConverterFactory {
    // Returns null when no converter fits the image type.
    public static PixelConverter create(BufferedImage bi, JpegEncoderOptions encOptions) {
        // Values 0 to 4 select a branch. Any other value throws ArgumentOutOfRangeException before
        // the image type is examined.
        int subSampling = encOptions.getSubsampling();

        PixelConverter pixelConverter = null;
        switch (subSampling) {
            case 0:
                // Type 10 is TYPE_BYTE_GRAY. Type 13 is TYPE_BYTE_INDEXED and qualifies only when
                // its data buffer holds bytes, which is data type 0.
                if (bi.getType() == 10) {
                    pixelConverter = new GrayscaleConverter();
                    break;
                } else if (bi.getType() == 13 && bi.getRaster().getDataBuffer().getDataType() == 0) {
                    pixelConverter = new GrayscaleConverter();
                    break;
                }
                break;
            case 1:
                // Types 1 and 2 (INT_RGB and INT_ARGB) share one converter. Type 4 is INT_BGR, 5
                // is 3BYTE_BGR and 6 is 4BYTE_ABGR.
                if (bi.getType() == 1 || bi.getType() == 2) {
                    pixelConverter = new IntRgbToRgbConverter();
                    break;
                } else if (bi.getType() == 4) {
                    pixelConverter = new IntBgrToRgbConverter();
                    break;
                } else if (bi.getType() == 5) {
                    pixelConverter = new CmykByteToRgbConverter();
                    break;
                } else if (bi.getType() == 6) {
                    pixelConverter = new PackedByteToRgbConverter();
                    break;
                }
                break;
            case 2:
            case 3:
                // Settings 2 and 3 ignore the image type and depend only on whether ImageConverter
                // is available.
                if (ImageConverter.isSupported()) {
                    pixelConverter = new ImageConverterPixelConverter();
                    break;
                }
                break;
            case 4:
                // Type 5 gets a plain byte swap and type 1 a plain unpack, and neither uses a
                // lookup table.
                if (bi.getType() == 5) {
                    pixelConverter = new BgrSwapConverter();
                    break;
                } else if (bi.getType() == 1) {
                    pixelConverter = new IntRgbPackedConverter();
                    break;
                }
                break;
            default:
                throw new ArgumentOutOfRangeException("dstColorType");
        }
        return pixelConverter;
    }
}
