/*
 * Maps the image rendering mode names bw, gray and clr to int codes and back through one shared
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Image Rendering Mode
 */
public class ColorModeEnum
{
    private static final NameTable NAMES = new NameTable(
            1,
            new String[]{
            "bw",
            "gray",
            "clr"});

    /**
     * A name the table does not contain parses as 0 instead of throwing.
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
