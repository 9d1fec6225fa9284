/*
 * Converts between twelve geographic level names and integer codes through one shared name table.
 * parse returns 0 for any name not in the table, and format looks up the name for a code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class GeographicLevelValues {
    private static final NameTable VALUES =
            new NameTable(1, new String[]{"Address", "AdminDistrict", "AdminDistrict2",
                    "AdminDistrict3", "Continent", "CountryRegion", "Locality", "Ocean", "Planet",
                    "PostalCode", "Region", "Unsupported"});

    public static int parse(String value) {
        return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
    }

    public static String format(int value) {
        return VALUES.nameAt(value);
    }
}
