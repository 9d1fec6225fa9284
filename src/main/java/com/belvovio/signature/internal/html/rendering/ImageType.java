/*
 * Defines the image formats as int constants numbered 0 to 8, with Unknown as 0. It registers each
 * constant's name and value with EnumBase so the values can be mapped to and from names.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ImageType extends EnumBase {
    static {
        // The registration runs once when the class loads. It stores the members under Integer and
        // widens each value to long for addMember.
        EnumBase.register(new EnumBase.EnumDefinition(ImageType.class, Integer.class) {
            {
                addMember("Unknown", (long) Unknown);
                addMember("Bmp", (long) Bmp);
                addMember("Emf", (long) Emf);
                addMember("Gif", (long) Gif);
                addMember("Icon", (long) Icon);
                addMember("Jpeg", (long) Jpeg);
                addMember("Png", (long) Png);
                addMember("Tiff", (long) Tiff);
                addMember("Wmf", (long) Wmf);
            }
        });
    }

    /**
     * The private constructor stops instances from being made; only the static constants are used.
     */
    private ImageType() {
    }

    /**
     Unknown format
     */
    public static final int Unknown = 0;
    /**
     BMP
     */
    public static final int Bmp = 1;
    /**
     EMF
     */
    public static final int Emf = 2;
    /**
     Gif
     */
    public static final int Gif = 3;
    /**
     Icon
     */
    public static final int Icon = 4;
    /**
     Jpeg
     */
    public static final int Jpeg = 5;
    /**
     Png
     */
    public static final int Png = 6;
    /**
     Tiff
     */
    public static final int Tiff = 7;
    /**
     Wmf
     */
    public static final int Wmf = 8;
}
