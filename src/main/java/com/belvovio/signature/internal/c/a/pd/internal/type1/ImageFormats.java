/*
 * Holds string constants naming image formats, a smallest-size choice and two option keys; the
 * private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.type1;

public class ImageFormats {
    public static final String SMALLEST_SIZE = "Smallest Size";

    public static final String RAW = "RAW";
    public static final String ZLIB = "ZLIB";
    public static final String PNG = "PNG";
    public static final String JPG = "JPG";
    public static final String GIF = "GIF";
    public static final String PPM = "PPM";

    public static final String WRITE_IMAGES_AS = "WriteImagesAs";
    public static final String IMAGE_SIZE = "ImageSize";

    private ImageFormats() {
    }
}
