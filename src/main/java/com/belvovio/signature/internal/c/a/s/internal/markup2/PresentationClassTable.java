/*
 * Converts the sixteen presentation class names, from title through page-number, to int codes and
 * back with a NameTable. parse never fails and returns 0 for a name the table lacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Presentation Class.
 */
public class PresentationClassTable
{
    private static final NameTable NAMES = new NameTable(
            1,
            new String[]{
            "title",
            "outline",
            "subtitle",
            "text",
            "graphic",
            "object",
            "chart",
            "table",
            "orgchart",
            "page",
            "notes",
            "handout",
            "header",
            "footer",
            "date-time",
            "page-number"});

    public static int parse(String name)
    {
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    /**
     * format only looks the code up with nameAt and does no range check of its own.
     */
    public static String format(int value)
    {
        return NAMES.nameAt(value);
    }
}
