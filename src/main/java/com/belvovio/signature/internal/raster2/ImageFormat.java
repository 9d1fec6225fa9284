package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.codec.core.base.internal.arrayutil.Flags;

/**
 * Bit flags, so formats combine with bitwise OR, and UNDEFINED (0) is the empty set. Values 128
 * and 256 are unassigned. EPS (262144) sits between ODG and CDR in bit order.
 */
@Flags
/**
 * Specifies format of the image.
 */
public final class ImageFormat extends EnumBase {
    private ImageFormat() {
    }

    /**
     * Undefined image format.
     */
    public static final long UNDEFINED = 0;
    /**
     * Custom image format.
     */
    public static final long CUSTOM = 1;
    /**
     * Windows Bitmap (BMP) image format.
     */
    public static final long BMP = 2;
    /**
     * Graphics Interchange Format (GIF).
     */
    public static final long GIF = 4;
    /**
     * Joint Photographic Experts Group (Jpeg) image format.
     */
    public static final long JPEG = 8;
    /**
     * Portable Network Graphics (PNG) image format.
     */
    public static final long PNG = 16;
    /**
     * Tagged Image File (TIFF) image format.
     */
    public static final long TIFF = 32;
    /**
     * Adobe PhotoShop (PSD) format.
     */
    public static final long PSD = 64;
    /**
     * JPEG 2000 image format.
     */
    public static final long JPEG2000 = 512;
    /**
     * DjVu document format.
     */
    public static final long DJVU = 1024;
    /**
     * WEBP image format
     */
    public static final long WEBP = 2048;
    /**
     * EMF (Enhanced Metafile Format)
     */
    public static final long EMF = 4096;
    /**
     * Dicom (DICM) image format
     */
    public static final long DICOM = 8192;
    /**
     * SVG (Scalable Vector Graphics)
     */
    public static final long SVG = 16384;
    /**
     * WMF (Windows Metafile Format)
     */
    public static final long WMF = 32768;
    /**
     * DNG (Digital Negative) image format.
     */
    public static final long DNG = 65536;
    /**
     * OpenDocument drawing format.
     */
    public static final long ODG = 131072;
    /**
     * CDR (CorelDraw) image format.
     */
    public static final long CDR = 524288;
    /**
     * Encapsulated PostScript format.
     */
    public static final long EPS = 262144;

    static {
        // Registers the text name of each flag. A new format needs both an unused power-of-two
        // constant and a line here.
        register(new FlagsEnumInfo(ImageFormat.class, Long.class) {
            {
                addValue("Undefined", ImageFormat.UNDEFINED);
                addValue("Custom", ImageFormat.CUSTOM);
                addValue("Bmp", ImageFormat.BMP);
                addValue("Gif", ImageFormat.GIF);
                addValue("Jpeg", ImageFormat.JPEG);
                addValue("Png", ImageFormat.PNG);
                addValue("Tiff", ImageFormat.TIFF);
                addValue("Psd", ImageFormat.PSD);
                addValue("Jpeg2000", ImageFormat.JPEG2000);
                addValue("Djvu", ImageFormat.DJVU);
                addValue("Webp", ImageFormat.WEBP);
                addValue("Emf", ImageFormat.EMF);
                addValue("Dicom", ImageFormat.DICOM);
                addValue("Svg", ImageFormat.SVG);
                addValue("Wmf", ImageFormat.WMF);
                addValue("Dng", ImageFormat.DNG);
                addValue("Odg", ImageFormat.ODG);
                addValue("Cdr", ImageFormat.CDR);
                addValue("Eps", ImageFormat.EPS);
            }
        });
    }
}
