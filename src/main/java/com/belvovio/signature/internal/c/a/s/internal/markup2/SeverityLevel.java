/*
 * Converts between the severity keywords stop, warning and information and int codes. parse gives
 * 0 for any unknown string, and format reads the name at the given index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SeverityLevel {
    private static final NameTable levelNames = new NameTable(
            1,
            new String[]{
            "stop",
            "warning",
            "information"});

    public static int parseSeverityLevel(String value) {
        return levelNames.contains(value) ? levelNames.indexOf(value) : 0;
    }

    public static String formatSeverityLevel(int value) {
        return levelNames.nameAt(value);
    }
}
