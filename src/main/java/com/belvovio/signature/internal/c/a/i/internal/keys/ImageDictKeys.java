/*
 * Collects the key strings used for an image dictionary as constants, so code that looks up those
 * entries shares one spelling.
 */
package com.belvovio.signature.internal.c.a.i.internal.keys;

public final class ImageDictKeys
{
    public static final String imageType = "ImageType";
    public static final String width = "Width";
    public static final String height = "Height";
    public static final String imageMatrix = "ImageMatrix";
    public static final String multipleDataSources = "MultipleDataSources";
    public static final String dataSource = "DataSource";
    public static final String bitsPerComponent = "BitsPerComponent";
    public static final String decode = "Decode";
    public static final String interpolate = "Interpolate";

    /**
     * The private constructor keeps this holder of constants from being instantiated elsewhere.
     */
    private ImageDictKeys() {
    }
}
