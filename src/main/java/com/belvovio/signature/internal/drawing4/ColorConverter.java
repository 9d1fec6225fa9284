/*
 * Converts colors between DrawingColor values, CSS-style strings and packed integers. parseColor
 * first checks a fixed table of lowercase system names and sends any other text to a culture-aware
 * parser. toCssName works the other way: it prefers system names, then named colors, then a
 * "#RRGGBB" string built by toHex. The integer methods all use one layout with red in the low
 * byte. The name table is the only shared state.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;

/**
 * Provides color conversion helpers.
 */
public final class ColorConverter {
    /**
     * Each entry's position is the case label it reaches in parseColor, so inserting or reordering
     * entries changes which color a name returns. Entries are lowercase because the input is
     * lowercased before lookup.
     */
    private static final MetadataKeyTable NAMED_COLORS = new MetadataKeyTable(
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

    private ColorConverter() {
    }

    /**
     * Parses a color value from CSS or svg style.
     *
     * @param value Input string.
     * @return Parsed color.
     */
    public static DrawingColor parseColor(String value) {
        // Null or zero-length input gives the empty color and never reaches the parser.
        if ((value == null) || (value.length() == 0)) {
            return DrawingColor.empty.copy();
        }

        // Matching ignores case, so "ButtonFace" and "buttonface" both hit index 0. Any index
        // outside 0 to 11 falls to the default branch.
        switch (NAMED_COLORS.indexOf(StringHelper.toLower(value))) {
            case 0:
            case 1:
                return SystemColors.buttonFace();
            case 2:
            case 3:
                return SystemColors.threeDFace();
            case 4:
                return SystemColors.buttonShadow();
            case 5:
                return SystemColors.captionText();
            case 6:
                return SystemColors.threeDDarkShadow();
            case 7:
                return SystemColors.threeDHighlight();
            case 8:
                return SystemColors.background();
            case 9:
                return SystemColors.buttonText();
            case 10:
                return SystemColors.infoBackground();
            case 11:
                return DrawingColor.predefinedColor95();
            default:
                // Text not in the table is parsed with the current culture, and the result is cast
                // to DrawingColor.
                return (DrawingColor) new CffStringIndex().parse(CultureHelper.current(), value);
        }
    }

    static DrawingColor fromBgr(int color) {
        // Reads the int as 0x00BBGGRR with alpha fixed at 255, so 0x00FF8040 gives red 0x40, green
        // 0x80 and blue 0xFF. Bits above 23 are ignored.
        DrawingColor parsed = DrawingColor.fromArgb(255, color & 0xff, (color >> 8) & 0xff, (color >> 16) & 0xff).copy();
        DrawingColor knownColor = KnownColors.find(parsed.copy()).copy();
        // A non-empty KnownColors match replaces the plain ARGB value.
        return knownColor.isEmpty() ? parsed : knownColor;
    }

    /**
     * Converts an OLE color value to {@code DrawingColor}.
     *
     * @param value OLE color value.
     * @return Equivalent {@code DrawingColor}.
     */
    public static DrawingColor fromOleColor(int value) {
        return fromBgr(value);
    }

    /**
     * Converts a Win32 color value to {@code DrawingColor}.
     *
     * @param value Win32 color value.
     * @return Equivalent {@code DrawingColor}.
     */
    public static DrawingColor fromWinColor(int value) {
        return fromBgr(value);
    }

    /**
     * Converts a color to its CSS name, or to a hex string if it has no name.
     *
     * @param value Color value.
     * @return CSS name.
     */
    public static String toCssName(DrawingColor value) {
        String formatted = "";
        // An empty color maps to "" before any other check.
        if (value.isEmpty()) {
            return formatted;
        }

        // System colors are chosen by known-color number. Some numbers reuse the KnownColors name,
        // lowercased with the current culture, and others map to fixed CSS names. Unlisted numbers
        // give "".
        if (value.isSystem()) {
            int color = value.getKnownColor();
            switch (color) {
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
                    return StringHelper.toLower(KnownColors.nameOf(color), CultureHelper.current());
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
        }

        if (value.isNamed()) {
            // The color that parseColor returns for "lightgrey" is written back as "LightGrey".
            return (DrawingColor.equal(value, DrawingColor.predefinedColor95())) ? "LightGrey" : value.getName();
        }

        // Each channel is masked to 0..255 and alpha is dropped.
        return toHex(value.getRed() & 0xff, value.getGreen() & 0xff, value.getBlue() & 0xff);
    }

    static char hexDigit(int value) {
        // Turns a nibble into one uppercase hex digit: 9 gives '9', 10 gives 'A' and 15 gives 'F'.
        return (char) ((value > 9) ? 'A' + (value - 10) : '0' + value);
    }

    static String toHex(int r, int g, int b) {
        // Holds '#' followed by the high and low nibble of each channel, so r=255, g=128, b=0
        // gives "#FF8000".
        char[] buf = new char[7];
        buf[0] = '#';
        buf[1] = hexDigit((r >> 4) & 0xf);
        buf[2] = hexDigit(r & 0xf);
        buf[3] = hexDigit((g >> 4) & 0xf);
        buf[4] = hexDigit(g & 0xf);
        buf[5] = hexDigit((b >> 4) & 0xf);
        buf[6] = hexDigit(b & 0xf);
        return new String(buf);
    }

    /**
     * Converts a color to BGR value.
     *
     * @param color Input color.
     * @return BGR value.
     */
    public static int toBgr(DrawingColor color) {
        // Puts blue in bits 16-23, green in 8-15 and red in 0-7, leaving the top byte zero. Red
        // 0x40, green 0x80 and blue 0xFF give 0x00FF8040, which fromBgr reads back as the same
        // channels.
        return ((color.getBlue() & 0xff) << 16) | ((color.getGreen() & 0xff) << 8) | (color.getRed() & 0xff);
    }

    /**
     * Converts a color into OLE color value.
     *
     * @param color Input color.
     * @return OLE color value.
     */
    public static int toOleColor(DrawingColor color) {
        return ((color.getBlue() & 0xff) << 16) | ((color.getGreen() & 0xff) << 8) | (color.getRed() & 0xff);
    }
}
