package com.belvovio.signature.internal.c.a.a.g.jpegio;

import com.belvovio.signature.internal.imaging.codec2.LookupTables;
import com.belvovio.signature.internal.c.a.a.g.exif.TiffWriter;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JpegImage2;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

/**
 * Carries JPEG resolution and colour-format hints into BufferedImage properties.
 */
public class ImageResolution {


    /// <summary>
    /// Sets resolution depending on JpegImage exif data.
    /// </summary>
    /// <param name="img">Image.</param>
    /// <param name="jpeg">Jpeg image.</param>
    /// <returns>Image with correct resolution depending on JpegImage exif data.</returns>
    public static BufferedImage withResolution(BufferedImage img, JpegImage2 jpeg) {
        float horizontalDpi = ImageResolution.getHorizontalDpi(jpeg);
        float verticalDpi = ImageResolution.getVerticalDpi(jpeg);

        // When only one axis has a resolution, it is copied to the other.
        if (horizontalDpi == 0 && verticalDpi != 0) {
            horizontalDpi = verticalDpi;
        }
        if (verticalDpi == 0 && horizontalDpi != 0) {
            verticalDpi = horizontalDpi;
        }

        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        // The product is non-zero only when both values are known. Zero means unknown, so no dpi
        // entries are stored.
        if (horizontalDpi * verticalDpi != 0) {
            properties.put("dpiX", horizontalDpi);
            properties.put("dpiY", verticalDpi);
        }
        if (ImageResolution.isCmykFormat(jpeg) || ImageResolution.isYcckFormat(jpeg)) {
            properties.put("pixelFormat", 8207);
        }

        // Properties already on img are copied last, so they override entries with the same name
        // set above.
        String[] propertiesNames = img.getPropertyNames();
        if (propertiesNames != null) {
            for (String propertyName : propertiesNames) {
                properties.put(propertyName, img.getProperty(propertyName));
            }
        }
        // The new image shares the raster and colour model of img. With no properties, img itself
        // is returned.
        return properties.isEmpty() ? img : new BufferedImage(img.getColorModel(), img.getRaster(), img.isAlphaPremultiplied(), properties);
    }

    /// <summary>
    /// Determines whether the specified jpeg is in CMYK format.
    /// </summary>
    /// <param name="jpeg">The jpeg.</param>
    /// <returns><c>true</c> if is in CMYK format; otherwise, <c>false</c>.</returns>
    public static boolean isCmykFormat(JpegImage2 jpeg) {
        return LookupTables.isCmykSupported()
               && (jpeg.getImageData()
                           .getColorType() == 2);
    }

    /// <summary>
    /// Determines whether the specified jpeg is in YCCK format.
    /// </summary>
    /// <param name="jpeg">The jpeg.</param>
    /// <returns><c>true</c> if is in YCCK format; otherwise, <c>false</c>.</returns>
    public static boolean isYcckFormat(JpegImage2 jpeg) {
        return LookupTables.isCmykSupported()
               && (jpeg.getImageData()
                           .getColorType() == 3);
    }

    /// <summary>
    /// Gets a horizontal DPI.
    /// </summary>
    /// <param name="jpeg">Jpeg image.</param>
    /// <returns>Horizontal resolution.</returns>
    public static float getHorizontalDpi(JpegImage2 jpeg) {
        TiffWriter exif = jpeg.getExif();
        // EXIF needs both X and Y resolution present, so both axes come from the same source. Unit
        // 2 is returned unchanged, unit 3 is scaled, and other units fall through to JFIF.
        if (exif != null && exif.getXResolution() != null && jpeg.getExif().getYResolution() != null) {
            float horizontalDpi = jpeg.getExif().getXResolution().toFloat();
            if (exif.getResolutionUnit() == 2) {
                return horizontalDpi;
            }
            if (exif.getResolutionUnit() == 3) {
                return horizontalDpi * 2.54F;
            }
        }
        // Use JFIF data
        JfifHeader jfif = jpeg.getExifData();
        if (jfif != null) {
            // The JFIF version field selects the scaling here. Version 1 is unchanged, version 2
            // is scaled, and other values give 0.
            float horizontalDpi = jfif.getXDensity();
            if (jfif.getVersion() == 1) {
                return horizontalDpi;
            }
            if (jfif.getVersion() == 2) {
                return horizontalDpi * 2.54F;
            }
        }
        // Zero means the resolution is unknown.
        return 0;
    }

    /// <summary>
    /// Gets a vertical DPI.
    /// </summary>
    /// <param name="jpeg">Jpeg image.</param>
    /// <returns>Vertical resolution.</returns>
    public static float getVerticalDpi(JpegImage2 jpeg) {
        TiffWriter exif = jpeg.getExif();
        // Mirrors getHorizontalDpi so both axes use the same source and unit rules.
        if (exif != null && exif.getXResolution() != null && jpeg.getExif().getYResolution() != null) {
            float verticalDpi = jpeg.getExif().getYResolution().toFloat();
            if (exif.getResolutionUnit() == 2) {
                return verticalDpi;
            }
            if (exif.getResolutionUnit() == 3) {
                return verticalDpi * 2.54F;
            }
        }
        // Use JFIF data
        JfifHeader jfif = jpeg.getExifData();
        if (jfif != null) {
            float verticalDpi = jfif.getYDensity();
            if (jfif.getVersion() == 1) {
                return verticalDpi;
            }
            if (jfif.getVersion() == 2) {
                return verticalDpi * 2.54F;
            }
        }
        return 0;
    }
}
