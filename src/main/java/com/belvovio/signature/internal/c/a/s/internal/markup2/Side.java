package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Conversion between side values and their names.
 * 
 */
public class Side
{
    /**
     * Table containing all possible names.
     * 
     */
    private static final NameTable SIDE_NAMES = new NameTable(1, new String[]{"l", "t", "r", "b"});
    
    /**
     * Converts a string to the "side" value; unknown names give 0.
     * 
     * @param string String to be parsed.
     */
    public static int parseSide(String string)
    {
        // contains is checked first, so indexOf is only consulted for known names; any other
        // string falls back to 0.
        return SIDE_NAMES.contains(string) ? SIDE_NAMES.indexOf(string) : 0;
    }
    
    /**
     * Converts a "side" value to its string form.
     * 
     * @param value The "side" value to be converted.
     */
    public static String formatSide(int value)
    {
        return SIDE_NAMES.nameAt(value);
    }
}
