/*
 * Derives dots-per-inch values and format hints for decoded JPEG images and attaches them as
 * BufferedImage properties. applyResolution reads horizontal and vertical dpi through
 * EXIF-then-JFIF lookups. It adds a pixelFormat marker on the YCCK and YCC paths and merges in the
 * source's own properties. isYcckSpace and isYccSpace enable those paths only when ImageIoBridge
 * is enabled.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg4;

import com.belvovio.signature.internal.c.a.s.internal.bridge.ImageIoBridge;
import com.belvovio.signature.internal.codec.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.s.internal.codec.JpegImage;
import com.belvovio.signature.internal.metadata.tiff.ExifWriter;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

public class JpegMetadataUtils {

    /**
     * When only one axis is known, the other copies it, so dpiX 0 and dpiY 72 give 72 for both;
     * dpi is stored only when both values end up nonzero. Source properties are copied after the
     * computed ones, so a source property of the same name replaces them. With no properties the
     * source is returned unchanged; otherwise a new image shares its colour model and raster.
     */
    public static BufferedImage applyResolution(BufferedImage source, JpegImage jpegImage) {
        float dpiX = getHorizontalDpi(jpegImage);
        float dpiY = getVerticalDpi(jpegImage);
        if (dpiX == 0 && dpiY != 0) {
            dpiX = dpiY;
        }
        if (dpiY == 0 && dpiX != 0) {
            dpiY = dpiX;
        }

        Hashtable<String, Object> properties = new Hashtable<>();
        if (dpiX * dpiY != 0) {
            properties.put("dpiX", dpiX);
            properties.put("dpiY", dpiY);
        }
        if (JpegMetadataUtils.isYcckSpace(jpegImage.getEncoderOptions().getSubsampling()) ||
                JpegMetadataUtils.isYccSpace(jpegImage.getEncoderOptions().getSubsampling())) {
            properties.put("pixelFormat", 0x200F);
        }
        if (source.getPropertyNames() != null) {
            for (String propName : source.getPropertyNames()) {
                properties.put(propName, source.getProperty(propName));
            }
        }

        if (properties.isEmpty()) {
            return source;
        }
        return new BufferedImage(source.getColorModel(), source.getRaster(), source.isAlphaPremultiplied(), properties);
    }

    /**
     * EXIF wins only when both X and Y resolutions exist. Unit 2 is returned as is, unit 3 is
     * scaled by 2.54 (100 gives 254), and other units fall through to JFIF. The result is 0 when
     * neither source applies.
     */
    public static float getHorizontalDpi(JpegImage jpegImg) {
        ExifWriter exif = jpegImg.getExif();
        if (exif != null && exif.getXResolution() != null && jpegImg.getExif().getYResolution() != null) {
            float xResolution = jpegImg.getExif().getXResolution().toFloat();
            if (exif.getUnsignedShort() == 2) {
                return xResolution;
            } else if (exif.getUnsignedShort() == 3) {
                return xResolution * 2.54f;
            }
        }

        // JFIF density unit 1 is returned unchanged and unit 2 is multiplied by 2.54, so 28 gives
        // 71.12; any other unit, or no JFIF header, yields 0.
        JfifHeader jfifHeader = jpegImg.getJfif();
        if (jfifHeader != null) {
            float dpiX = jfifHeader.getXDensity();
            if (jfifHeader.getDensityUnits() == 1) {
                return dpiX;
            } else if (jfifHeader.getDensityUnits() == 2) {
                return dpiX * 2.54f;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getHorizontalDpi for the Y axis; the EXIF branch still requires both X and Y
     * resolutions before it uses the Y value.
     */
    public static float getVerticalDpi(JpegImage jpegImg) {
        ExifWriter exif = jpegImg.getExif();
        if (exif != null && exif.getXResolution() != null && jpegImg.getExif().getYResolution() != null) {
            float yResolution = jpegImg.getExif().getYResolution().toFloat();
            if (exif.getUnsignedShort() == 2) {
                return yResolution;
            } else if (exif.getUnsignedShort() == 3) {
                return yResolution * 2.54f;
            }
        }

        JfifHeader jfifHeader = jpegImg.getJfif();
        if (jfifHeader != null) {
            float dpiY = jfifHeader.getYDensity();
            if (jfifHeader.getDensityUnits() == 1) {
                return dpiY;
            } else if (jfifHeader.getDensityUnits() == 2) {
                return dpiY * 2.54f;
            }
        }
        return 0;
    }

    /**
     * True only when ImageIoBridge is enabled and the subsampling value is 2; isYccSpace applies
     * the same test to 3.
     */
    public static boolean isYcckSpace(int subsampling) {
        return ImageIoBridge.isEnabled() && subsampling == 2;
    }

    public static boolean isYccSpace(int subsampling) {
        return ImageIoBridge.isEnabled() && subsampling == 3;
    }
}
