/*
 * Supplies fixed lowercase file-extension strings, without a leading dot, for five font file
 * formats through static accessors.
 */
package com.belvovio.signature.internal.c.a.a.g.fontsubset;

public class FontFormats {
    public static String ttfExtension() {
        return "ttf";
    }

    public static String otfExtension() {
        return "otf";
    }

    public static String ttcExtension() {
        return "ttc";
    }

    public static String eotExtension() {
        return "eot";
    }

    public static String fntdataExtension() {
        return "fntdata";
    }
}
