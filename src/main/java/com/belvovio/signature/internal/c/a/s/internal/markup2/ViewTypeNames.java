/*
 * Maps view-type names to int codes and back through a shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ViewTypeNames
{
    private static final NameTable viewNames
            = new NameTable(1, new String[]{"slides", "handouts1", "handouts2", "handouts3",
            "handouts4", "handouts6", "handouts9", "notes",
            "outline"
    }
    );

    /**
     * A name not in the table returns 0 rather than whatever NameTable.indexOf would give for it.
     */
    public static int indexOf(String name)
    {
        return viewNames.contains(name)
                ? viewNames.indexOf(name)
                : 0;
    }

    /**
     * Delegates entirely to NameTable.nameAt, so the result for out-of-range codes depends on that
     * class.
     */
    public static String nameOf(int value)
    {
        return viewNames.nameAt(value);
    }
}
