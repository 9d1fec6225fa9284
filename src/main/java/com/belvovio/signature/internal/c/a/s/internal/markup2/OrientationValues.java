package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Converts between the orientation names default, portrait and landscape
 * and their integer values.
 *
 */
public class OrientationValues {
    private static final NameTable orientationNames = new NameTable(1,
            new String[]{"default", "portrait", "landscape"});

    /**
     * Parses a string into one of the <code>Orientation</code> values.
     * Returns 0 if the string is not a known orientation name.
     *
     * @param value
     *            the string to convert to the enum value
     */
    public static int parseOrientation(String value) {
        // Names not in the table map to 0 instead of throwing.
        return orientationNames.contains(value) ? orientationNames.indexOf(value) : 0;
    }

    /**
     * Formats one of the <code>Orientation</code> values as a string.
     *
     * @param value
     *            the enumeration value to convert to a string
     */
    public static String formatOrientation(int value) {
        return orientationNames.nameAt(value);
    }

}
