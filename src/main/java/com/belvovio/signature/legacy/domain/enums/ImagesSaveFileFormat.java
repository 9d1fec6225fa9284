package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents a raster image file format
 *
 */

@Public
public final class ImagesSaveFileFormat {

    /**
     * Undefined image format
     */
    public static final int Default = 0;

    /**
     * 'Microsoft Bitmap' file format
     */
    public static final int Bmp = 1;
    /**
     * 'Graphical Interchange Format' file format
     */
    public static final int Gif = 2;
    /**
     * 'Joint Photographic Experts Group' file format
     */
    public static final int Jpg = 3;
    /**
     * 'Portable Network Graphics' file format
     */
    public static final int Png = 4;
    /**
     * 'Photoshop Document' file format
     */
    public static final int Psd = 5;
    /**
     * 'Scalable Vector Graphics' file format
     */
    public static final int Svg = 6;
    /**
     * 'Tagged Image File Format'
     */
    public static final int Tiff = 7;
    /**
     * 'WebP' image format.
     */
    public static final int Webp = 8;

    /**
     * 'Portable Document Format' file format.
     */
    public static final int Pdf = 9;


    static {
        // Registers the names and values of this class with the enum helper
        com.belvovio.signature.internal.c.a.ms.System.Enum.register(new FormatEnum(ImagesSaveFileFormat.class, Integer.class));
    }

    /**
     * Extensions collection for registered enumeration items
     */

    public static String[] extensions() {
        // Names follow value order, so index i holds the name of value i; for example, index 4 is
        // "Png". A new constant must take the next slot here and in FormatEnum.
        return new String[]{"Default", "Bmp", "Gif", "Jpg", "Png", "Psd", "Svg", "Tiff", "Webp", "Pdf"};
    }

    private ImagesSaveFileFormat() {
    }

    /**
     * The name and value pairs given here must match the int constants above and the order of
     * extensions(). The static block registers this helper for the class when the class is first
     * initialized.
     */
    private static class FormatEnum extends com.belvovio.signature.internal.c.a.ms.System.Enum.SimpleEnum {
        protected FormatEnum(Class<?> enumType, Class<? extends Number> valueType) {
            super(enumType, valueType);
            c("Default", 0L);
            c("Bmp", 1L);
            c("Gif", 2L);
            c("Jpg", 3L);
            c("Png", 4L);
            c("Psd", 5L);
            c("Svg", 6L);
            c("Tiff", 7L);
            c("Webp", 8L);
            c("Pdf", 9L);
        }
    }
}
