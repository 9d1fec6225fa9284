/*
 * Converts between color strings and Color3 values. parseColor accepts a known color name, a '#'
 * or '0x' hex value, or one, three or four integers separated by the culture's list separator. It
 * returns a matching known color where one exists, except for input that starts with '#'.
 * convertTo writes a Color3 back as its name or as a separated list of its components. convertFrom
 * feeds strings to parseColor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Comparator;

public class ColorConverter
{
    /**
     * Checks for String, the only target type convertTo handles.
     */
    public boolean isStringType(ReflectedType destinationType) {
        return destinationType.isSameType(TypeConverter.fromClass(String.class));
    }

    public boolean isColorType(ReflectedType destinationType) {
        return destinationType.isSameType(TypeConverter.fromClass(Color3.class));
    }

    static Color3 parseColor(String value, CultureInfo2 culture) {
        // A null culture falls back to invariant, which then decides both the list separator and
        // how plain integers are parsed.
        if (culture == null) {
            culture = CultureInfo2.getInvariant();
        }

        value = StringHelper.trim(value);
        // After trimming, empty input yields a copy of Color3.EMPTY rather than an error.
        if (value.length() == 0) {
            return Color3.EMPTY.copy();
        } else if (Character.isLetter(value.charAt(0))) {
            // A leading letter means a color name. It is parsed as a KnownColor with flag true and
            // resolved through GraphemeString.findKnownColor. A failed parse becomes a
            // RuntimeException whose cause is a FormatException2 with the same message.
            int colorValue;
            try {
                colorValue = (int) EnumBase.parse(KnownColor.class, value, Boolean.valueOf(true));
            } catch (RuntimeException ex) {
                String message = StringHelper.format(
                        "Invalid color name '{0}'.", new Object[]{value});
                throw new RuntimeException(message, new FormatException2(message, ex));
            }
            return GraphemeString.findKnownColor(colorValue);
        }

        String separator = culture.getNumberFormat().getListSeparator();
        Color3 color = Color3.EMPTY.copy();

        boolean isHexColor = false;

        // Without a separator the value may be hex. A leading '#' sets isHexColor and skips one
        // character; a following '0x' or '0X' sets isHexTriplet and skips two more, so '#0xFF'
        // skips three.
        if (value.indexOf(separator) == -1) {
            // the one value -- either hex or integer
            isHexColor = (value.charAt(0) == '#');
            int len = (isHexColor) ? 1 : 0;

            boolean isHexTriplet = false;
            if (value.length() > (len + 1)
                    && value.charAt(len) == '0'
                    && (value.charAt(len + 1) == 'x' || value
                    .charAt(len + 1) == 'X')) {
                isHexTriplet = true;
                len += 2;
            }

            if (isHexColor || isHexTriplet) {
                // A '0x' value without '#' that has fewer than five digits is left-padded with '0'
                // to five, so '0xFF' becomes '000FF'.
                value = value.substring(len);
                // hex notation strips leading 0's, put them back.
                if (!isHexColor && isHexTriplet && value.length() < 5)
                    value = StringHelper.padLeft(value, 5, '0');

                int color_val = 0;
                try {
                    // Every parse uses style 515. One or two digits are parsed as they are, and
                    // longer strings are parsed whole. Exactly three digits are shorthand: each
                    // digit is doubled, so '#F0A' parses 'FF', '00' and 'AA' into the red, green
                    // and blue bytes under a fixed alpha of 255.
                    switch (value.length()) {
                        case 1:
                        case 2:
                            color_val = IntParser
                                    .parseWithStyle(value, 515);
                            break;

                        case 3:
                            String vr = CharUtil.charToString(value.charAt(0));
                            String vg = CharUtil.charToString(value.charAt(1));
                            String vb = CharUtil.charToString(value.charAt(2));

                            color_val = (255 << 24)
                                    | (IntParser.parseWithStyle(vr + vr,
                                    515) << 16)
                                    | (IntParser.parseWithStyle(vg + vg,
                                    515) << 8)
                                    | (IntParser.parseWithStyle(vb + vb,
                                    515) << 0);
                            break;

                        default:
                            color_val = IntParser.parseWithStyle(value,
                                    515);
                            break;
                    }
                } catch (RuntimeException ex) {
                    // Any parse failure is rethrown naming the digits left after the prefix was
                    // removed.
                    String message = StringHelper.format(
                            "Invalid Int32 value '{0}'.", new Object[]{value});
                    throw new RuntimeException(message, ex);
                }

                // Fewer than three digits, or six digits written with both '#' and '0x', keep only
                // the low 24 bits. Six digits whose top byte is zero get alpha 255, so '#FF0000'
                // comes out opaque. Other lengths, such as eight digits, keep the parsed top byte.
                if ((value.length() < 3)
                        || (value.length() == 6 && isHexColor && isHexTriplet)) {
                    // no alpha
                    color_val = color_val & 0xffffff;
                } else if (value.length() == 6 && ((color_val >> 24) == 0)) {
                    // the A is 0
                    color_val = color_val | (255 << 24);
                }

                Color3.fromArgb(color_val).copyTo(color);
            }
        }

        // Still empty means there was no hex prefix or a separator was present. The text is split
        // on the separator's characters and each part is parsed with the culture. One part is an
        // ARGB integer, three are R, G, B and four are A, R, G, B, so '255,0,0' with a ','
        // separator goes to fromRgb. Any other count throws ArgumentException3.
        if (color.isEmpty()) {
            String[] values = StringHelper.split(value, separator.toCharArray());

            int[] colorValues = new int[values.length];

            for (int i = 0; i < colorValues.length; ++i) {
                colorValues[i] = IntParser.parseWithCulture(values[i], culture);
            }

            switch (values.length) {
                case 1:
                    Color3.fromArgb(colorValues[0]).copyTo(color);
                    break;

                case 3:
                    Color3.fromRgb(colorValues[0], colorValues[1],
                            colorValues[2]).copyTo(color);
                    break;

                case 4:
                    Color3.fromArgb(colorValues[0], colorValues[1],
                            colorValues[2], colorValues[3]).copyTo(color);
                    break;

                default:
                    throw new ArgumentException3(value + " is not a valid color value.");
            }
        }

        // Results not written with '#' are swapped for a matching known color when findKnownColor
        // returns a non-empty one, so '255,0,0' can come back as a named color.
        if (!color.isEmpty() && !isHexColor) {
            Color3 result = GraphemeString.findKnownColor(color.copy()).copy();
            if (!result.isEmpty())
                return result;
        }

        return color;
    }

    /**
     * Only String input is parsed; any other value reaches parseColor as null.
     */
    public Object convertFrom(CultureInfo2 culture, Object value) {
        String strValue = null;

        if (value instanceof String)
            strValue = (String) value;

        return parseColor(strValue, culture);
    }

    /**
     * Only the Color3-to-String case is handled; any other value or target type ends in
     * NotSupportedException3.
     */
    public Object convertTo(CultureInfo2 culture, Object value, ReflectedType destinationType) {
        if (value instanceof Color3) {
            Color3 color = ((Color3) value).copy();

            if (destinationType.isSameType(TypeConverter.fromClass(String.class))) {
                // An empty color gives an empty string, and a named or system color gives its
                // name.
                if (Color3.isSameColor(color, Color3.EMPTY))
                    return "";

                if (color.isNamedColor() || color.isSystemColor())
                    return color.getName();

                // Any other color becomes its components joined by the culture's list separator
                // plus a space. Alpha is written first only when it is not 255, so with ',' an
                // alpha-128 (255,128,0) gives '128, 255, 128, 0'.
                String separator = culture.getNumberFormat()
                        .getListSeparator();
                StringBuilder buffer = new StringBuilder();

                if ((color.getA() & 0xff) != 255) {
                    buffer.append(color.getA() & 0xff);
                    buffer.append(separator);
                    buffer.append(" ");
                }

                buffer.append(color.getR() & 0xff);
                buffer.append(separator);
                buffer.append(" ");
                buffer.append(color.getG() & 0xff);
                buffer.append(separator);
                buffer.append(" ");
                buffer.append(color.getB() & 0xff);
                return buffer.toString();
            }
        }

        throw new NotSupportedException3();
    }

    /**
     * Orders colors by name through StringHelper.compare. Both arguments must be Color3, or the
     * cast fails.
     */
    static final class ColorComparer implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            return StringHelper.compare(((Color3) a).getName(),
                    ((Color3) b).getName());
        }
    }
}
