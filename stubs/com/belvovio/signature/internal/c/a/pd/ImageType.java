// Stand-in for the embedded PDF engine's ImageType (raster formats of XImage.save), naming the javax.imageio writer to use.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Raster format an image is saved in.
 */
public final class ImageType {
    private static final ImageType PNG = new ImageType("png");

    private final String formatName;

    private ImageType(String formatName) {
        this.formatName = formatName;
    }

    /** Portable Network Graphics. */
    public static ImageType getPng() {
        return PNG;
    }

    String getFormatName() {
        return formatName;
    }
}
