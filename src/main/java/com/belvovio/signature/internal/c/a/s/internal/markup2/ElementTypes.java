package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/// <summary>
/// Converts element type values between their text and integer forms.
/// </summary>
public class ElementTypes
{
    /**
     * Parses the text form of an element type value.
     *
     * @param value the text form of the value.
     * @return the integer value, or 0 if the text is not known
     */
    public static int parse(String value)
    {
        // Text not in NAMES gives 0. The other values come from positions in NAMES, so the order
        // of the list must stay stable.
        return NAMES.contains(value) ? NAMES.indexOf(value) : 0;
    }

    /**
     * Formats an element type value as text.
     *
     * @param value the integer value to format
     * @return the text form of the value.
     */
    public static String format(int value)
    {
        // There is no range check here; the value goes straight to NameTable.nameAt.
        return NAMES.nameAt(value);
    }

    private static final NameTable NAMES = new NameTable(1,
            new String[]{"node",
            "asst",
            "doc",
            "pres",
            "parTrans",
            "sibTrans"});
}
