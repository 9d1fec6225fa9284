/*
 * Converts between colour mode keywords and int codes held in a NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Color mode keywords
*/
public class ColorModes2
{

    private static final NameTable CHOICES = new NameTable(1, new String[]{"luminance", "intensity", "color"});
    
    public static int parseMode(String value)
    {
        // A value the table does not contain, including an absent one, falls back to 0 instead of
        // failing.
        return CHOICES.contains(value) ? CHOICES.indexOf(value) : 0;
    }

    public static String modeName(int value)
    {
        return CHOICES.nameAt(value);
    }
}
