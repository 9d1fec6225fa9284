/*
 * Maps tile mode names to int codes through a NameTable; parseTileMode returns 0 for names not in
 * the table, and formatTileMode looks a code back up by position.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TileModes {
    private static final NameTable TILE_MODES = new NameTable(1, new String[]{
            "no-repeat", "repeat", "stretch"
    });

    public static int parseTileMode(String value) {
        return TILE_MODES.contains(value) ? TILE_MODES.indexOf(value) : 0;
    }

    public static String formatTileMode(int mode) {
        return TILE_MODES.nameAt(mode);
    }
}
