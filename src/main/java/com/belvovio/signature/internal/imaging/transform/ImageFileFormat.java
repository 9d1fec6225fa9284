package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.api.imaging.system.Enum;

/**
 * Specifies the file format of the image.
 *
 */
public final class ImageFileFormat extends Enum {
    /**
     * Unknown format.
     */
    public static final int UNKNOWN = 0;
    /**
     * Enhanced Windows Metafile format.
     */
    public static final int EMF = 1;
    /**
     * Windows Metafile format.
     */
    public static final int WMF = 2;
    /**
     * Macintosh PICT format.
     */
    public static final int PICT = 3;
    /**
     * Joint Photographic Experts Group format.
     */
    public static final int JPEG = 4;
    /**
     * Portable Network Graphics format.
     */
    public static final int PNG = 5;
    /**
     * Windows Bitmap format.
     */
    public static final int BMP = 6;
    /**
     * Graphics Interchange Format.
     */
    public static final int GIF = 7;
    /**
     * Tagged Image File Format.
     */
    public static final int TIFF = 8;

    static {
        // Registers the names below so each format value can be matched to its name.
        Enum.register(new ImageFormatRegistry());
    }

    private ImageFileFormat() {
    }

    private static final class ImageFormatRegistry extends SimpleEnum {
        ImageFormatRegistry() {
            // Each name here must keep the same value as the matching constant above. New formats
            // need an entry in both places.
            super(ImageFileFormat.class, Integer.class);
            addConstant("Unknown", 0L);
            addConstant("Emf", 1L);
            addConstant("Wmf", 2L);
            addConstant("Pict", 3L);
            addConstant("Jpeg", 4L);
            addConstant("Png", 5L);
            addConstant("Bmp", 6L);
            addConstant("Gif", 7L);
            // Values run from 0 (unknown) to 8 with no gaps.
            addConstant("Tiff", 8L);
        }
    }
}
