/*
 * Maps the three mode keywords to integer codes and back through one shared name table, so parsing
 * and formatting stay in step.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Automatic mode enumeration.
 */
public class AutoModeEnum
{
    private static final NameTable modes = new NameTable(
        1,

        new String[]{"userSet", "never", "always"}
    );

    public static int parseMode(String stringValue)
    {
        // A string the table lacks yields 0 instead of an error.
        return modes.contains(stringValue) ? modes.indexOf(stringValue) : 0;
    }

    public static String formatMode(int value)
    {
        return modes.nameAt(value);
    }
}
