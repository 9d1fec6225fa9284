/*
 * Converts the strip and rectangle tile keywords to codes and back. parseTileType has no contains
 * check, so an unknown string yields whatever indexOf returns for a miss.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TileType
{
    private static final NameTable TYPES = new NameTable(new String[] { "strip", "rectangle" });
    
    public static int parseTileType(final String value) {
        return TileType.TYPES.indexOf(value);
    }
    
    public static String tileTypeName(final int value) {
        return TileType.TYPES.nameAt(value);
    }
}
