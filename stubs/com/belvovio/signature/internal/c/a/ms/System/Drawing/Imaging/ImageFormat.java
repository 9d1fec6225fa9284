// Stand-in for the embedded .NET-style runtime's System.Drawing.Imaging.ImageFormat, naming javax.imageio formats.
package com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging;

import java.util.Locale;

/**
 * An image file format. Each format is one shared instance, so formats may be compared with
 * {@code ==} as well as {@code equals}. The encoder name is the javax.imageio format used to write
 * it; formats without an encoder (metafiles, the in-memory bitmap format, icons) are written as PNG.
 */
public final class ImageFormat {
    private static final ImageFormat MEMORY_BMP = new ImageFormat("MemoryBMP", "png");
    private static final ImageFormat BMP = new ImageFormat("Bmp", "bmp");
    private static final ImageFormat EMF = new ImageFormat("Emf", "png");
    private static final ImageFormat WMF = new ImageFormat("Wmf", "png");
    private static final ImageFormat GIF = new ImageFormat("Gif", "gif");
    private static final ImageFormat JPEG = new ImageFormat("Jpeg", "jpeg");
    private static final ImageFormat PNG = new ImageFormat("Png", "png");
    private static final ImageFormat TIFF = new ImageFormat("Tiff", "tiff");
    private static final ImageFormat ICON = new ImageFormat("Icon", "png");

    private final String name;
    private final String encoderName;

    private ImageFormat(String name, String encoderName) {
        this.name = name;
        this.encoderName = encoderName;
    }

    public static ImageFormat getMemoryBmp() {
        return MEMORY_BMP;
    }

    public static ImageFormat getBmp() {
        return BMP;
    }

    public static ImageFormat getEmf() {
        return EMF;
    }

    public static ImageFormat getWmf() {
        return WMF;
    }

    public static ImageFormat getGif() {
        return GIF;
    }

    public static ImageFormat getJpeg() {
        return JPEG;
    }

    public static ImageFormat getPng() {
        return PNG;
    }

    public static ImageFormat getTiff() {
        return TIFF;
    }

    /** The javax.imageio format name that writes this format. */
    public String getEncoderName() {
        return encoderName;
    }

    /** The format of a javax.imageio reader's format name (e.g. "png", "JPEG", "tif"); unknown names give the in-memory format. */
    public static ImageFormat forImageIOName(String formatName) {
        String n = formatName == null ? "" : formatName.toLowerCase(Locale.ROOT);
        switch (n) {
            case "png":
                return PNG;
            case "jpeg":
            case "jpg":
                return JPEG;
            case "bmp":
            case "wbmp":
                return BMP;
            case "gif":
                return GIF;
            case "tif":
            case "tiff":
                return TIFF;
            case "wmf":
                return WMF;
            case "emf":
                return EMF;
            case "ico":
            case "icon":
                return ICON;
            default:
                return MEMORY_BMP;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
