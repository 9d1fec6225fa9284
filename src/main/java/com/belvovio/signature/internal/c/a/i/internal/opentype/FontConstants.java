/*
 * Shared constants and fixed strings for the OpenType code: unsigned 16-bit limits, a set of
 * delimiter characters, a separator, a tag value, human-readable weight, stretch and style names,
 * a default units-per-em, and static getters that return font file extensions.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class FontConstants {
    /**
     * 65535 is the largest unsigned 16-bit value; UINT16_RANGE below is one more than it.
     */
    public final static int UINT16_MAX = 65535;
    public static char[] DELIMITERS = new char[]{'[', ']', '(', ')', '{', '}', '<', '>', '/', '%'};
    public final static char SEPARATOR_CHAR = '_';
    /**
     * The shift is evaluated in int as 65536 and then widened to long, so it equals UINT16_MAX +
     * 1, the number of distinct unsigned 16-bit values.
     */
    public final static long UINT16_RANGE = 1 << 16;
    public final static long OTTO_TAG = 0x4F54544F;
    /**
     * The weight names are declared from lightest to heaviest, with both Regular and Normal
     * present for the middle weight.
     */
    public final static String WEIGHT_THIN = "Thin";
    public final static String WEIGHT_EXTRA_LIGHT = "Extra-light";
    public final static String WEIGHT_LIGHT = "Light";
    public final static String WEIGHT_REGULAR = "Regular";
    public final static String WEIGHT_NORMAL = "Normal";
    public final static String WEIGHT_MEDIUM = "Medium";
    public final static String WEIGHT_SEMI_BOLD = "Semi-bold";
    public final static String WEIGHT_BOLD = "Bold";
    public final static String WEIGHT_EXTRA_BOLD = "Extra-bold";
    public final static String WEIGHT_BLACK = "Black";
    /**
     * The stretch names run from narrowest to widest, and no name is declared for the normal
     * width.
     */
    public final static String STRETCH_ULTRA_CONDENSED = "Ultra-condensed";
    public final static String STRETCH_EXTRA_CONDENSED = "Extra-condensed";
    public final static String STRETCH_CONDENSED = "Condensed";
    public final static String STRETCH_SEMI_CONDENSED = "Semi-condensed";
    public final static String STRETCH_SEMI_EXPANDED = "Semi-expanded";
    public final static String STRETCH_EXPANDED = "Expanded";
    public final static String STRETCH_EXTRA_EXPANDED = "Extra-expanded";
    public final static String STRETCH_ULTRA_EXPANDED = "Ultra-expanded";
    public final static String FORMAT_CFF2 = "CFF2";
    public final static long PAD_VALUE = 6551;
    public final static String STYLE_REGULAR = "Regular";
    public final static String STYLE_NORMAL = "Normal";
    public final static int UNITS_PER_EM_DEFAULT = 1024;

    /**
     * Each extension getter returns the bare extension in lower case with no leading dot.
     */
    public static String getTtfExtension() {
        return "ttf";
    }

    public static String getOtfExtension() {
        return "otf";
    }

    public static String getTtcExtension() {
        return "ttc";
    }

    public static String getEotExtension() {
        return "eot";
    }

    public static String getFntdataExtension() {
        return "fntdata";
    }

    public static String getWoffExtension() {
        return "woff";
    }

    public static String getWoff2Extension() {
        return "woff2";
    }
}
