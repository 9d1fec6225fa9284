/*
 * Derives image properties for a decoded JPEG. getDpiX and getDpiY read resolution from the EXIF
 * TIFF page first and the JFIF header second, and return 0 when neither gives a known unit.
 * applyDpiAndFormat fills in a missing axis from the other, adds a pixel-format entry for CMYK and
 * YCCK, merges the image's existing properties and rebuilds the BufferedImage around the same
 * raster. The colour-type tests also depend on whether the environment supports pure CMYK.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpegio;

import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.exif.TiffPage;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

public class JpegMetadataHelper {

    public static BufferedImage applyDpiAndFormat(BufferedImage bufferedImage, JpegImage2 image) {

        float dpiX = getDpiX(image);
        float dpiY = getDpiY(image);
        // A single known axis is copied to the other: dpiX 0 and dpiY 300 give 300 for both. When
        // both are zero they stay zero.
        if (dpiX == 0 && dpiY != 0) {
            dpiX = dpiY;
        }
        if (dpiY == 0 && dpiX != 0) {
            dpiY = dpiX;
        }

        Hashtable table = new Hashtable<>();
        // DPI entries are added only when both values are non-zero.
        if (dpiX * dpiY != 0) {
            table.put("dpiX", (float) dpiX);
            table.put("dpiY", (float) dpiY);
        }

        if (isCmykColorType(image.getJpegOptions().getColorMode()) || isYcckColorType(image.getJpegOptions().getColorMode())) {
            table.put("pixelFormat", 0x200F);
        }
        // Existing properties are copied after the DPI and format entries, so a source property
        // with the same name replaces them.
        if (bufferedImage.getPropertyNames() != null) {
            for (String propertyName : bufferedImage.getPropertyNames()) {
                table.put(propertyName, bufferedImage.getProperty(propertyName));
            }
        }

        // With nothing to attach, the original image is returned as is. Otherwise the new image
        // wraps the same raster, so no pixels are copied.
        if (table.isEmpty()) {
            return bufferedImage;
        }

        return new BufferedImage(bufferedImage.getColorModel(), bufferedImage.getRaster(),
                bufferedImage.isAlphaPremultiplied(), table);
    }


    //returns dpi in pixels/inch
    public static float getDpiX(JpegImage2 image) {
        // The TIFF page counts only when both X and Y resolution exist. TIFF unit 2 means inches
        // and unit 3 means centimetres, so unit 3 is scaled by 2.54: 118 per cm gives about 299.7.
        // Any other unit falls through to JFIF, where density units 1 and 2 mean per inch and per
        // centimetre in the same way. Failing both, the result is 0.
        TiffPage tiffPage = image.getTiffPage();
        if (tiffPage != null && tiffPage.getXResolution() != null && image.getTiffPage().getYResolution() != null) {
            float xResolution = image.getTiffPage().getXResolution().toFloat();
            if (tiffPage.getResolutionUnit() == 2) {
                return xResolution;
            }
            if (tiffPage.getResolutionUnit() == 3) {
                return xResolution * 2.54F;
            }
        }
        JfifHeader jfifHeader = image.getJfifHeader();
        if (jfifHeader != null) {
            float xDensity = jfifHeader.getXDensity();
            if (jfifHeader.getDensityUnits() == 1) {
                return xDensity;
            }
            if (jfifHeader.getDensityUnits() == 2) {
                return xDensity * 2.54F;
            }
        }
        return 0;
    }

    public static float getDpiY(JpegImage2 image) {
        // Mirrors getDpiX for the vertical axis, including the check that both TIFF resolutions
        // exist.
        TiffPage tiffPage = image.getTiffPage();
        if (tiffPage != null && tiffPage.getXResolution() != null && image.getTiffPage().getYResolution() != null) {
            float yResolution = image.getTiffPage().getYResolution().toFloat();
            if (tiffPage.getResolutionUnit() == 2) {
                return yResolution;
            }
            if (tiffPage.getResolutionUnit() == 3) {
                return yResolution * 2.54F;
            }
        }
        JfifHeader jfifHeader = image.getJfifHeader();
        if (jfifHeader != null) {
            float yDensity = jfifHeader.getYDensity();
            if (jfifHeader.getDensityUnits() == 1) {
                return yDensity;
            }
            if (jfifHeader.getDensityUnits() == 2) {
                return yDensity * 2.54F;
            }
        }
        return 0;
    }

    public static boolean isCmykColorType(int colorMode) {
        // Mode 2 counts as CMYK only when JavaImageHelper reports support for pure CMYK; otherwise
        // callers treat it as RGB.
        return JavaImageHelper.isEnvSupportPureCmyk() && (colorMode == 2);
    }

    public static boolean isYcckColorType(int colorMode) {
        return JavaImageHelper.isEnvSupportPureCmyk() && (colorMode == 3);
    }
}
