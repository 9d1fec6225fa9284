/*
 * Registers the names Gif, GifLinear and Tiff for the integer constants 0, 1 and 2 with EnumBase
 * when the class loads. The private constructor stops instances from being created.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class ImageFormatKind extends EnumBase {
    //region Fields

    public static final int GIF = 0;

    public static final int GIF_LINEAR = 1;

    public static final int TIFF = 2;

    //endregion

    static
    {
        register(new ValueEnumInfo(ImageFormatKind.class, Integer.class)
        {
            {
                addValue("Gif", GIF);
                addValue("GifLinear", GIF_LINEAR);
                addValue("Tiff", TIFF);
            }
        });
    }

    private ImageFormatKind()
    {
        super();
    }
}
