package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/// <summary>
/// Controls HTML image type.
/// </summary>
public final class HtmlImageType extends EnumBase {
    ///  JPEG image type.
    public static final int Jpeg = 0;
    ///  PNG image type.
    public static final int Png = 1;
    ///  BMP image type.
    public static final int Bmp = 2;
    ///  GIF image type.
    public static final int Gif = 3;
    ///  TIFF image type.
    public static final int Tiff = 4;
    ///  SVG image type.
    public static final int Svg = 5;
    ///  Compressed SVG image type.
    public static final int Svgz = 6;
    ///  Unknown type.
    public static final int Unknown = 7;

    static {
        register(new Definition(HtmlImageType.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
                addValue(StringDecoder.decode(new byte[]{}), 3L);
                addValue(StringDecoder.decode(new byte[]{}), 4L);
                addValue(StringDecoder.decode(new byte[]{}), 5L);
                addValue(StringDecoder.decode(new byte[]{}), 6L);
                addValue(StringDecoder.decode(new byte[]{}), 7L);
            }
        });
    }

    private HtmlImageType() {
    }
}
