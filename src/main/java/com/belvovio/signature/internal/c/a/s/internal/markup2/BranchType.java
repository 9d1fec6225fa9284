/*
 * Maps branch-type names to integer codes and back through one shared NameTable; parsing returns 0
 * for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BranchType
{
    public static int parseBranchType(String name)
    {
        return VALUES.contains(name) ? VALUES.indexOf(name) : 0;
    }

    public static String formatBranchType(int value)
    {
        return VALUES.nameAt(value);
    }

    private static final NameTable VALUES = new NameTable(1, new String[] {"none", "one", "branch"});
}
