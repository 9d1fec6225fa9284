/*
 * Turns the resolution and color-space information of a decoded JpegImage into BufferedImage
 * properties. Resolution comes from the EXIF directory when it is present, else from the JFIF
 * density header. It is merged per axis and attached together with any pixelFormat entry and the
 * image's own properties. JpegImageReader2 calls applyDpiProperties as the last step of read.
 */
package com.belvovio.signature.internal.codec.jpeg;

import com.belvovio.signature.internal.codecs.imaging.engine.internal.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JfifHeader;
import com.belvovio.signature.internal.exif2.ExifDirectory;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

public class JpegImageHelper {

    /**
     * Returns the same image when no property results. Otherwise it returns a new BufferedImage
     * over the same color model and raster that carries the merged properties, since a
     * BufferedImage only takes properties through its constructor.
     */
    public static BufferedImage applyDpiProperties(BufferedImage image, JpegImage jpegImage) {

        float dpiX = getDpiX(jpegImage);
        float dpiY = getDpiY(jpegImage);

        // A missing axis takes the other's value, e.g. dpiX 0 and dpiY 300 become 300 and 300;
        // when both are 0 the product check below leaves the dpi keys out.
        if (dpiX == 0 && dpiY != 0) {
            dpiX = dpiY;
        }
        if (dpiY == 0 && dpiX != 0) {
            dpiY = dpiX;
        }
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        if (dpiX * dpiY != 0) {
            properties.put("dpiX", dpiX);
            properties.put("dpiY", dpiY);
        }
        if (isCmykColorSpace(jpegImage.getRasterOptions().getSpacing()) || isYcckColorSpace(jpegImage.getRasterOptions().getSpacing())) {
            properties.put("pixelFormat", 8207);
        }

        // These are copied after the computed entries, so an existing dpiX, dpiY or pixelFormat
        // property on the image replaces the value set above.
        String[] imageProperties = image.getPropertyNames();
        if (imageProperties != null) {
            for (String property : imageProperties) {
                properties.put(property, image.getProperty(property));
            }
        }
        return properties.isEmpty()
                ? image
                : new BufferedImage(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), properties);
    }

    public static float getDpiX(JpegImage jpegImage) {

        ExifDirectory tiffPageConfig = jpegImage.getExifDirectory();
        // Both X and Y resolution must be present before either is used; a resolution unit other
        // than 2 or 3 also drops through to the JFIF header.
        if (tiffPageConfig != null && tiffPageConfig.getXResolution() != null && jpegImage.getExifDirectory().getYResolution() != null) {
            float dpi = jpegImage.getExifDirectory().getXResolution().getValue();
            if (tiffPageConfig.getResolutionUnit() == 2) {
                return dpi;
            } else if (tiffPageConfig.getResolutionUnit() == 3) {
                // Per-centimeter values become per-inch, e.g. 118 per cm gives about 299.7 dpi.
                return dpi * 2.54f;
            }
        }
        JfifHeader jfifHeader = jpegImage.getJfifHeader();
        if (jfifHeader != null) {
            float dpi = jfifHeader.getXDensity();
            if (jfifHeader.getDensityUnits() == 1) {
                return dpi;
            } else if (jfifHeader.getDensityUnits() == 2) {
                return dpi * 2.54f;
            }
        }
        return 0;
    }

    public static float getDpiY(JpegImage jpegImage) {

        ExifDirectory tiffPageConfig = jpegImage.getExifDirectory();
        if (tiffPageConfig != null && tiffPageConfig.getXResolution() != null && jpegImage.getExifDirectory().getYResolution() != null) {
            float dpi = jpegImage.getExifDirectory().getYResolution().getValue();
            if (tiffPageConfig.getResolutionUnit() == 2) {
                return dpi;
            } else if (tiffPageConfig.getResolutionUnit() == 3) {
                return dpi * 2.54f;
            }
        }
        JfifHeader jfifHeader = jpegImage.getJfifHeader();
        if (jfifHeader != null) {
            float dpi = jfifHeader.getYDensity();
            if (jfifHeader.getDensityUnits() == 1) {
                return dpi;
            } else if (jfifHeader.getDensityUnits() == 2) {
                return dpi * 2.54f;
            }
        }
        return 0;
    }

    /**
     * Both checks are false whenever JavaImageHelper reports no pure CMYK support;
     * JpegImageReader2 then uses BGR output for spacing 2 and 3.
     */
    public static boolean isCmykColorSpace(int spacing) {
        return JavaImageHelper.isEnvSupportPureCmyk()
                && spacing == 2;
    }

    public static boolean isYcckColorSpace(int spacing) {
        return JavaImageHelper.isEnvSupportPureCmyk()
                && spacing == 3;
    }
}
