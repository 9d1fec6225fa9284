/*
 * Converts between lock type names of a structured document tag and int codes through a shared
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Lock type of structured document tag.
*/
public class SdtLockType 
{
    public static int parseLockType(String value) 
    {
        // A name not found in the table maps to 0 instead of throwing.
        return lockTypes.contains(value) ? lockTypes.indexOf(value) : 0;
    }

    public static String formatLockType(int value) 
    {
        return lockTypes.nameAt(value);
    }

    private static final NameTable lockTypes = new NameTable(1, new String[] { "sdtLocked", "contentLocked", "unlocked", "sdtContentLocked" });
}
