/*
 * Prepares image bytes for embedding. Data whose detected format is 5 or 7 passes through
 * unchanged; anything else is decoded into a RasterImage2 and re-encoded. If decoding or encoding
 * throws a RuntimeException, the bytes of EmptyImage are returned instead.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.graphics.support.RasterImage2;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.core.engine.slides.internal.images.EmptyImage;

public class ImageConverter {
    public static byte[] convert(byte[] data, int quality) {
        if (isSupportedType(data)) {
            return data;
        }
        try {
            RasterImage2 image = new RasterImage2(data);
            try {
                return readImage(image, quality);
            } finally {
                // The image is disposed whether readImage returns or throws.
                if (image != null)
                    image.dispose();
            }
        } catch (RuntimeException e) {
            return EmptyImage.getEmptyBytes();
        }
    }

    private static byte[] readImage(RasterImage2 image, int quality) {
        MemoryStream2 buffer = new MemoryStream2();
        // Pixel formats 5 and 7 are saved in their own format; any other format becomes JPEG at
        // the given quality.
        switch (image.getPixelFormat()) {
            case 5:
            case 7:
                image.saveInFormat(buffer, image.getPixelFormat());
                break;
            default:
                image.saveJpeg(buffer, quality);
                break;
        }
        return GeometryConverter.toBytes(buffer);
    }

    private static boolean isSupportedType(byte[] data) {
        switch (FormatDetector.detect(data)) {
            case 5:
            case 7:
                return true;
        }
        return false;
    }
}
