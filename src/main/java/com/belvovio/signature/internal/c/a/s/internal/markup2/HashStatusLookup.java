/*
 * Converts hash-status names to integer codes and back using a static two-entry NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class HashStatusLookup
{
    private static final NameTable table;
    
    public static int parseHashStatus(final String name) {
        // Any name outside the table parses to 0 instead of going through indexOf.
        return HashStatusLookup.table.contains(name) ? HashStatusLookup.table.indexOf(name) : 0;
    }
    
    public static String formatHashStatus(final int hashStatus) {
        return HashStatusLookup.table.nameAt(hashStatus);
    }
    
    static {
        table = new NameTable(1, new String[] { "hash", "invalid" });
    }
}
