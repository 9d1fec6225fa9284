/*
 * Maps the chart's blank-cell display keywords to integer codes and back through one name table,
 * which the static initializer fills before either method is called.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * How empty cells in the chart are displayed.
 */
public class DisplayBlanksAs {

    private static final NameTable blanksAsValues;

    /**
     * Parses a value; unknown values give 0.
     */
    public static int parse(String displayBlanksAs) {
        // A name missing from the table returns 0 without being passed to indexOf.
        if (blanksAsValues.contains(displayBlanksAs))
            return blanksAsValues.indexOf(displayBlanksAs);
        else
            return 0;
    }

    /**
     * Formats a value.
     */
    public static String format(int value) {
        return blanksAsValues.nameAt(value);
    }

    static {
        // Codes follow the order of this list, so reordering it changes every parsed or formatted
        // value.
        blanksAsValues =
                new NameTable(1, new String[]
                        {
                                "displayed",
                                "blank",
                                "dash",
                                "NA"
                        });
    }
}
