/*
 * Converts Color2 values to and from HTML strings (#RRGGBB, #RGB or LightGray) and OLE/Win32
 * integers that hold red in the low byte, green in the next byte and blue in the third. The
 * methods are static and keep no state. Neither the text form nor the integer form carries alpha,
 * so converting to them drops it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.StringFormatter;

public final class ColorConverter {
    private ColorConverter() {
    }

    /**
     * Starts from the empty color and overwrites it only on a match, so null and empty input
     * return the empty color.
     */
    public static Color2 fromHtml(String htmlColor) {
        Color2 empty = Color2.getEmpty();
        if (htmlColor != null && htmlColor.length() != 0) {
            if (htmlColor.charAt(0) == '#' && (htmlColor.length() == 7 || htmlColor.length() == 4)) {
                if (htmlColor.length() == 7) {
                    // Reads hex pairs starting at indexes 1, 3 and 5; for example, "#FF8000" gives
                    // red 255, green 128, blue 0.
                    Color2.fromArgb(Converter.toInt32(StringFormatter.substring(htmlColor, 1, 2), 16), Converter.toInt32(StringFormatter.substring(htmlColor, 3, 2), 16), Converter.toInt32(StringFormatter.substring(htmlColor, 5, 2), 16)).CloneTo(empty);
                } else {
                    String s1 = CharUtils.toString(htmlColor.charAt(1));
                    String s2 = CharUtils.toString(htmlColor.charAt(2));
                    String s3 = CharUtils.toString(htmlColor.charAt(3));
                    // Each short-form digit is doubled before parsing, so "#F0A" becomes FF, 00,
                    // AA, which is 255, 0, 170.
                    Color2.fromArgb(Converter.toInt32(StringFormatter.concat(new String[]{s1, s1}), 16), Converter.toInt32(StringFormatter.concat(new String[]{s2, s2}), 16), Converter.toInt32(StringFormatter.concat(new String[]{s3, s3}), 16)).CloneTo(empty);
                }
            }

            // LightGray is the only name recognized, and only when no hex form matched.
            if (empty.isEmpty() && StringFormatter.equals(htmlColor, "LightGray", (short) 5)) {
                Color2.getLightGray().CloneTo(empty);
            }
        }

        return empty.Clone();
    }

    public static Color2 fromOle(int oleColor) {
        // Example: 0x00FF8000 gives red 0, green 128, blue 255; bits above the third byte are
        // ignored.
        return Color2.fromArgb(oleColor & 255, oleColor >> 8 & 255, oleColor >> 16 & 255);
    }

    public static Color2 fromWin32(int win32Color) {
        return fromOle(win32Color);
    }

    public static String toHtml(Color2 color) {
        String value = StringFormatter.EMPTY;
        // An empty color gives an empty string and a named color gives its name, with LightGray
        // mapped explicitly; any other color gives uppercase two-digit hex such as #FF8000.
        if (!color.isEmpty()) {
            if (color.isNamedColor()) {
                if (Color2.op_Equality(color, Color2.getLightGray())) {
                    return "LightGray";
                }

                return color.getName();
            }

            int argb = color.toArgb();
            String r = IntFormatter.format(argb >> 16 & 255, "X2", null);
            String g = IntFormatter.format(argb >> 8 & 255, "X2", null);
            String b = IntFormatter.format(argb & 255, "X2", null);
            return StringFormatter.concat(new String[]{"#", r, g, b});
        }

        return value;
    }

    public static int toOle(Color2 color) {
        return toWin32(color);
    }

    public static int toWin32(Color2 color) {
        int argb = color.toArgb();
        // Swaps the red and blue bytes, so ARGB 0xFF123456 becomes 0x563412, which fromOle turns
        // back into the same red, green and blue.
        return argb >> 16 & 255 | (argb >> 8 & 255) << 8 | (argb & 255) << 16;
    }
}
