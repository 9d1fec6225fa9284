package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * contains supported by library font format extensions
 */
class FontExtensions {
    /**
     * TrueType/OpenType 1.0 font
     */
    public static String getTtfExtension() {
        return "ttf";
    }

    /**
     * OpenType/CFF font
     */
    public static String getOtfExtension() {
        return "otf";
    }

    /**
     * TrueType/OpenType Collection
     */
    public static String getTtcExtension() {
        return "ttc";
    }

    /**
     * Embedded OpenType font
     */
    public static String getEotExtension() {
        return "eot";
    }

    /**
     * Font data file
     */
    public static String getFntdataExtension() {
        return "fntdata";
    }
}
