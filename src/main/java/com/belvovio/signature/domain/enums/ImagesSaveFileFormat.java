package com.belvovio.signature.domain.enums;

import com.belvovio.signature.internal.c.a.ms.System.Enum;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents the output image file format.
 */
@Public
final public class ImagesSaveFileFormat {
    /// <summary>
/// Default, just keep the same format.
/// </summary>
    public static final int Default = 0x0000;
    /// <summary>
/// The Windows bitmap format.
/// </summary>
    public static final int Bmp = 0x0001;
    /// <summary>
/// The GIF format.
/// </summary>
    public static final int Gif = 0x0002;
    /// <summary>
/// The JPEG format.
/// </summary>
    public static final int Jpg = 0x0003;
    /// <summary>
/// The PNG format.
/// </summary>
    public static final int Png = 0x0004;
    /// <summary>
/// The Adobe Photoshop Document format.
/// </summary>
    public static final int Psd = 0x0005;
    /// <summary>
/// The Scalable Vector Graphics format.
/// </summary>
    public static final int Svg = 0x0006;
    /// <summary>
/// The Tagged Image File Format.
/// </summary>
    public static final int Tiff = 0x0007;
    /// <summary>
/// The WebP format.
/// </summary>
    public static final int Webp = 0x0008;
    /// <summary>
/// The PDF format.
/// </summary>
    public static final int Pdf = 0x0009;

    static {
        // Registers the names and values with Enum so it can map between them; the registered
        // pairs must match the int constants above.
        Enum.register(new ImagesSaveFileFormatEnum(ImagesSaveFileFormat.class, Integer.class));
    }

    /**
     * Only a holder of int constants, so it is never instantiated.
     */
    private ImagesSaveFileFormat() {
    }

    /**
     * Names are in value order, so the index equals the constant (Bmp is at index 1, Pdf at 9). A
     * new array is built on each call, so callers may change it.
     */
    public static String[] extensions() {
        return new String[]{"Default", "Bmp", "Gif", "Jpg", "Png", "Psd", "Svg", "Tiff", "Webp", "Pdf"};
    }

    private static class ImagesSaveFileFormatEnum extends Enum.SimpleEnum {
        protected ImagesSaveFileFormatEnum(Class<?> enumType, Class<? extends Number> underlyingType) {
            super(enumType, underlyingType);
            // Each name here must carry the same value as the constant of that name; keep this
            // list, the constants and extensions() in step.
            this.c("Default", 0x0000L);
            this.c("Bmp", 0x0001L);
            this.c("Gif", 0x0002L);
            this.c("Jpg", 0x0003L);
            this.c("Png", 0x0004L);
            this.c("Psd", 0x0005L);
            this.c("Svg", 0x0006L);
            this.c("Tiff", 0x0007L);
            this.c("Webp", 0x0008L);
            this.c("Pdf", 0x0009L);
        }
    }
}
