/*
 * Maps formula audit mode names to int codes and back through one NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Formula audit modes.
 */
public class FormulaAuditModes
{
    private static final NameTable TABLE = new NameTable(
        1,
        new String[] {
            "trace-dependents",
            "remove-dependents",
            "trace-precedents",
            "remove-precedents",
            "trace-errors",
        });

    public static int parse(String s)
    {
        // A listed name gives its table index, and any unlisted name falls back to 0.
        return (TABLE.contains(s) ? TABLE.indexOf(s) : 0);
    }

    public static String format(int val)
    {
        return TABLE.nameAt(val);
    }
}
