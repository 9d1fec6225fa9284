/*
 * Maps the chart style keywords standard, marker and filled to integer codes and back through a
 * shared NameTable; an unrecognised keyword parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ChartStyleType {
    private static final NameTable styles = new NameTable(1,
            new String[]{"standard", "marker", "filled"});

    public static int parseStyle(String value) {
        return styles.contains(value) ? styles.indexOf(value) : 0;
    }

    public static String formatStyle(int value) {
        return styles.nameAt(value);
    }
}
