/*
 * Maps between color names, packed integers and Color3 values. fromName resolves a fixed list of
 * system-style names through Brushes and passes any other name to ColorConverter. The fromRgb
 * methods unpack an integer whose low byte is red and prefer a matching known color. toName and
 * toRgb go the other way, producing a name or '#RRGGBB' and the same red-in-low-byte integer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class NamedColors
{
    private NamedColors() {
    }

    /**
     * A name's position in this table is its case number in fromName's switch, so reordering or
     * inserting entries means renumbering those cases.
     */
    private final static ElementTagIndex
            knownNames = new ElementTagIndex(
            "buttonface",
            "threedface",
            "buttonhighlight",
            "threedlightshadow",
            "buttonshadow",
            "captiontext",
            "threeddarkshadow",
            "threedhighlight",
            "background",
            "buttontext",
            "infobackground",
            "lightgrey");

    public static Color3 fromName(String name) {
        if ((name == null) || (name.length() == 0))
            return Color3.EMPTY.copy();

        // The name is lowercased invariantly before lookup, so 'ThreeDFace' finds index 1 and
        // resolves like 'buttonface'; aliases share a case.
        switch (knownNames.indexOf(StringHelper.toLowerInvariant(name))) {
            case 0:
            case 1:
                return Brushes.getBrush5();

            case 2:
            case 3:
                return Brushes.getBrush9();

            case 4:
                return Brushes.getBrush6();

            case 5:
                return Brushes.getBrush3();

            case 6:
                return Brushes.getBrush7();

            case 7:
                return Brushes.getBrush8();

            case 8:
                return Brushes.getBrush11();

            case 9:
                return Brushes.getBrush10();

            case 10:
                return Brushes.getBrush19();

            case 11:
                return Color3.lightGrey();

            default:
                // Names not in the table, such as '#FF0000', are parsed by ColorConverter with the
                // invariant culture.
                ColorConverter cc = new ColorConverter();
                return (Color3) cc.convertFrom(CultureInfo2.getInvariant(),
                        name);
        }
    }

    /**
     * Byte 0 is red, byte 1 green and byte 2 blue; alpha is forced to 255 and the top byte is
     * ignored, so 0x0000FF gives opaque red. A non-empty known color matching the result replaces
     * it.
     */
    static Color3 fromRgbInt(int rgb) {
        Color3 c = Color3.fromArgb(255, rgb & 0xff, (rgb >> 8) & 0xff, (rgb >> 16) & 0xff).copy();
        Color3 v = GraphemeString.findKnownColor(c.copy()).copy();
        return v.isEmpty() ? c : v;
    }

    /**
     * fromRgb and fromRgbValue perform the same conversion.
     */
    public static Color3 fromRgb(int rgb) {
        return fromRgbInt(rgb);
    }

    public static Color3 fromRgbValue(int rgb) {
        return fromRgbInt(rgb);
    }

    /**
     * An empty color gives an empty string. Known colors map by id: the first group of ids uses
     * the known-color name with its case changed through StringHelper.changeCase. The listed ids
     * return fixed names, with 5 and 8 both giving 'buttonface', and any other id gives an empty
     * string.
     */
    public static String toName(Color3 c) {
        if (c.isEmpty()) {
            return "";
        }
        if (c.isKnownColor()) {
            int knownColorId = c.getKnownColorId();
            switch (knownColorId) {
                case 1:
                case 2:
                case 4:
                case 12:
                case 13:
                case 14:
                case 16:
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                    return StringHelper.changeCase(GraphemeString.getKnownColorName(knownColorId), CultureInfo2.getInvariant());
                case 3:
                    return "captiontext";
                case 5:
                    return "buttonface";
                case 6:
                    return "buttonshadow";
                case 7:
                    return "threeddarkshadow";
                case 8:
                    return "buttonface";
                case 9:
                    return "buttonhighlight";
                case 10:
                    return "buttontext";
                case 11:
                    return "background";
                case 15:
                    return "highlight";
                case 19:
                    return "infobackground";
                default:
                    return "";
            }
        } else if (c.isSystemColor()) {
            // System colors that are not known colors return their name, except that light grey is
            // spelled 'LightGrey'.
            if (Color3.isSameColor(c, Color3.lightGrey())) {
                return "LightGrey";
            }
            return c.getName();
        }
        // Any other color becomes '#RRGGBB', and its alpha is dropped.
        return toHexString((c.getR() & 0xff), (c.getG() & 0xff), (c.getB() & 0xff));
    }

    /**
     * Meant for 0 to 15: 12 gives 'C' and 7 gives '7'.
     */
    static char toHexDigit(int digit) {
        return (digit > 9) ? (char) ('A' + (digit - 10))
                : (char) ('0' + digit);
    }

    /**
     * Writes the high and then the low nibble of each channel, so (255, 128, 0) gives '#FF8000'.
     */
    static String toHexString(int red, int green, int blue) {
        char[] buffer = new char[7];
        buffer[0] = '#';
        buffer[1] = toHexDigit((red >> 4) & 0xf);
        buffer[2] = toHexDigit(red & 0xf);
        buffer[3] = toHexDigit((green >> 4) & 0xf);
        buffer[4] = toHexDigit(green & 0xf);
        buffer[5] = toHexDigit((blue >> 4) & 0xf);
        buffer[6] = toHexDigit(blue & 0xf);
        return new String(buffer);
    }

    /**
     * Uses the same layout fromRgbInt reads: red in the low byte, blue in byte 2, alpha dropped,
     * so opaque red gives 0x0000FF. toRgbValue computes the same value.
     */
    public static int toRgb(Color3 c) {
        return ((((c.getB() & 0xff) << 16) | ((c.getG() & 0xff) << 8)) | ((c
                .getR() & 0xff) << 0));
    }

    public static int toRgbValue(Color3 c) {
        return ((((c.getB() & 0xff) << 16) | ((c.getG() & 0xff) << 8)) | ((c
                .getR() & 0xff) << 0));
    }
}
