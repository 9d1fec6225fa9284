package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class EditPermission
{
    public static int parseRole(String text)
    {
        // Role text not found in the table yields 0 instead of an error.
        return roles.contains(text) ? roles.indexOf(text) : 0;
    }

    public static String formatRole(int role)
    {
        // Returns the role name stored at the given index.
        return roles.nameAt(role);
    }

    private static final NameTable roles = new NameTable(1, new String[] {"none", "everyone", "administrators", "contributors", "editors", "owners", "current"});
}
