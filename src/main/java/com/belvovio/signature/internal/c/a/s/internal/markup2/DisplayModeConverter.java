package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

// A converter class for the 'display mode' property
public class DisplayModeConverter
{
    // The name table for display modes
    private static final NameTable modeNames = new NameTable(1, new String[] {"none", "asDisplayed", "atEnd"});

    // Parse a string to get the display mode
    //
    // @param value The string being parsed
    //
    // @return The enumerated value, or 0 if the string is not a known mode
    //
    public static int parseMode(String value)
    {
        // hasName is checked first, so text outside the three known names yields 0 instead of
        // being looked up. Callers can treat 0 as not a known mode.
        return modeNames.hasName(value) ? modeNames.getValue(value) : 0;
    }

    // Format a display mode
    //
    // @param value The display mode value
    //
    // @return The string representation
    //
    public static String formatMode(int value)
    {
        return modeNames.getName(value);
    }
}
