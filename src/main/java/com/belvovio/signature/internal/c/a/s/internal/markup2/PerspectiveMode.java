/*
 * Translates the view names object, parallel and sphere to int codes and back using one NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Legacy Three Dimensional View
 */
public class PerspectiveMode
{
    private static final NameTable NAMES = new NameTable(
            1,
            new String[]{
            "object",
            "parallel",
            "sphere"});

    /**
     * Names missing from the table fall back to 0 rather than throwing.
     */
    public static int parse(String name)
    {
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String format(int value)
    {
        return NAMES.nameAt(value);
    }
}
