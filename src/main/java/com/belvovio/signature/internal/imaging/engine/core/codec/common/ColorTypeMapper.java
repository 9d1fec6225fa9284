/*
 * Translates an integer color type into either a ColorSpace2 or a channel count. Codes it does not
 * handle throw NotSupportedException3 with the ColorType name.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.common;

import com.belvovio.signature.internal.imaging.engine.core.drawing.colorspace.ColorSpace2;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.lang.ClassNames;
import com.belvovio.signature.internal.imaging.engine.core.codec.settings.ColorType;

public final class ColorTypeMapper
{
    public static ColorSpace2 toColorType(int pixelFormat)
    {
        // Only 2 (Rgb) and 0 (Grayscale) map; 1 is rejected here even though toChannelCount
        // accepts it.
        switch (pixelFormat)
        {
            case 2:
                return ColorSpace2.Rgb;

            case 0:
                return ColorSpace2.Grayscale;

            default:
                throw new NotSupportedException3(StringUtils.format("Color type '{0}' is not supported", new Object[] { ClassNames.toString(ColorType.class, pixelFormat) }));
        }
    }

    public static int toChannelCount(int colorType)
    {
        // 0 gives one channel, 1 gives two and 2 gives three, so for every accepted code the count
        // is the code plus one.
        switch (colorType)
        {
            case 0:
                return 1;

            case 1:
                return 2;

            case 2:
                return 3;

            default:
                throw new NotSupportedException3(StringUtils.format("Color type '{0}' is not supported", new Object[] { ClassNames.toString(ColorType.class, colorType) }));
        }
    }
}
