/*
 * Converts DrawingColor to and from hex strings ("#RRGGBB", "#RGB"), the name "LightGray", and
 * 24-bit integers that hold red in the low byte and blue in bits 16 to 23. None of the hex or
 * integer forms carry alpha.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.drawing4.DrawingColor;

public final class ColorConverter
{
    private ColorConverter()
    {
    }

    public static DrawingColor parseColor(String color)
    {
        DrawingColor result = DrawingColor.empty.copy();
        if ((color != null) && (color.length() != 0))
        {
            if (((color.charAt(0) == '#') && ((color.length() == 7) || (color.length() == 4))))
            {
                if ((color.length() == 7))
                {
                    // Fields are read as two-character substrings starting at indexes 1, 3 and 5,
                    // each parsed as base 16.
                    DrawingColor.fromRgb(TypeConverter.parseRadix(ErrorText.substring(color, 1, 2), 16), TypeConverter.parseRadix(ErrorText.substring(color, 3, 2), 16), TypeConverter.parseRadix(ErrorText.substring(color, 5, 2), 16)).copyTo(result);
                }
                else
                {
                    String s1 = CharUtil.charToString(color.charAt(1));
                    String s2 = CharUtil.charToString(color.charAt(2));
                    String s3 = CharUtil.charToString(color.charAt(3));
                    // Each shorthand digit is doubled before parsing, so "#abc" becomes aa, bb,
                    // cc, that is 170, 187, 204.
                    DrawingColor.fromRgb(TypeConverter.parseRadix(ErrorText.concat4(s1, s1), 16), TypeConverter.parseRadix(ErrorText.concat4(s2, s2), 16), TypeConverter.parseRadix(ErrorText.concat4(s3, s3), 16)).copyTo(result);
                }

            }
            // The name is checked only when hex parsing left the result empty. Any other text also
            // leaves it empty.
            if ((result.isEmpty() && ErrorText.isEqual(color, "LightGray", (short)5)))
            {
                DrawingColor.predefinedColor95().copyTo(result);
            }
            if (result.isEmpty())
            {

            }
        }
        return result;
    }

    public static String toColorString(DrawingColor color)
    {
        String res = ErrorText.empty;
        if (!color.isEmpty())
        {
            if (color.isNamed())
            {
                // predefinedColor95 is written back as "LightGray", the name parseColor accepts.
                // Other named colors return their own name.
                if (DrawingColor.valuesEqual(color, DrawingColor.predefinedColor95()))
                {
                    return "LightGray";
                }
                else
                {
                    return color.getName();
                }
            }
            else
            {
                int g = color.getArgbInt();
                // Red, green and blue are bits 16-23, 8-15 and 0-7 of the ARGB value, each
                // formatted with "X2".
                return ErrorText.concat4("#", Int32.toStringWithFormatAndProvider(((g >> 16) & 0xFF), "X2", null), Int32.toStringWithFormatAndProvider(((g >> 8) & 0xFF), "X2", null), Int32.toStringWithFormatAndProvider((g & 0xFF), "X2", null));
            }
        }
        return res;
    }

    public static int toRgbInt(DrawingColor color)
    {
        // Gives the same layout as toBgrInt, computed on a copy of the argument.
        return toBgrInt(color.copy());
    }

    public static int toBgrInt(DrawingColor color)
    {
        int g = color.getArgbInt();
        // Swaps red and blue and drops alpha: ARGB 0xFF112233 gives 0x332211.
        return (((g >> 16) & 0xFF)) | (((((g >> 8) & 0xFF)) << 8)) | (((((g & 0xFF)) << 16)));
    }

    public static DrawingColor fromRgb(int color)
    {
        // Reads red from the low byte, green from bits 8-15 and blue from bits 16-23, so it
        // reverses toBgrInt: 0x332211 gives red 0x11, green 0x22, blue 0x33. The top byte is
        // ignored.
        return DrawingColor.fromRgb(((byte)((color) & 0xFF)) & 0xFF, ((((byte)((((color) >> 8) & 0xFF)) & 0xFF))), ((((byte)((((color) >> 16) & 0xFF)) & 0xFF))));
    }

    public static DrawingColor fromArgb(int color)
    {
        return fromRgb(color);
    }
}
