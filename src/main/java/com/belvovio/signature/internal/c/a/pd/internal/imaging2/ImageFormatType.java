package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Integer constants whose names are registered with EnumBase. A new constant needs both a field
 * and a matching add call, with a distinct value.
 */
public final class ImageFormatType extends EnumBase
{
    public static final int UNKNOWN = 0;
    public static final int EMF = 1;
    public static final int WMF = 2;
    public static final int PICT = 3;
    public static final int JPEG = 4;
    public static final int PNG = 5;
    public static final int BMP = 6;
    public static final int GIF = 7;
    public static final int TIFF = 8;

    private ImageFormatType()
    {
    }

    static
    {
        EnumBase.register(new EnumBase.EnumDefinition(ImageFormatType.class, Integer.class)
        {
            {
                add("Unknown", ImageFormatType.UNKNOWN);
                add("Emf", ImageFormatType.EMF);
                add("Wmf", ImageFormatType.WMF);
                add("Pict", ImageFormatType.PICT);
                add("Jpeg", ImageFormatType.JPEG);
                add("Png", ImageFormatType.PNG);
                add("Bmp", ImageFormatType.BMP);
                add("Gif", ImageFormatType.GIF);
                add("Tiff", ImageFormatType.TIFF);
            }
        });
    }
}
