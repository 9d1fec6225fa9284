/*
 * Maps a fixed list of names such as cnt, pos and depth to integer indexes, and back, through one
 * shared static NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class GuideNameTable
{
    private static final NameTable NAMES = new NameTable(1, new String[] { "cnt", "pos", "revPos", "posEven", "posOdd", "var", "depth", "maxDepth" });
    
    // unknown names map to 0
    public static int indexOf(String name)
    {
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }
    
    public static String nameOf(int index)
    {
        return NAMES.nameAt(index);
    }
}
