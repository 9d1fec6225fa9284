package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
* Lookup table for the spellings of boolean values.
*/
public class BooleanFlags
{
    private final static NameTable lookup = new NameTable(1,
        new String[]
        {
            "",
            "t",
            "f",
            "true",
            "false"
        }
    );

    /**
     * Returns the index of the value, or 0 when the value is not in the table.
     */
    public static int parse(String value)
    {
        // Unknown spellings map to 0 instead of raising an error. The contains check keeps indexOf
        // from being called with a value the table lacks.
        return lookup.contains(value) ? lookup.indexOf(value) : 0;
    }

    /**
     * Returns the spelling stored at the given index.
     */
    public static String format(int value)
    {
        return lookup.nameAt(value);
    }
}
