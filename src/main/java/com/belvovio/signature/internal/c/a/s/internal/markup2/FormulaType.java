package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

// Maps formula type names to their values and back; unknown names parse as 0.
public class FormulaType
{
    private static final NameTable VALUES = new NameTable(1, new String[]{"value", "formula", "none"});

    public static int parseFormulaType(String value)
    {
        // The contains check sends any name outside the table to 0.
        return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
    }

    public static String formatFormulaType(int value)
    {
        return VALUES.nameAt(value);
    }
}
