package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Sheet Pane Name Structure
 */
public class PaneState {
    /**
     * parse and nameOf share this table, so an index produced by parse writes back as the same
     * pane name.
     */
    private static final NameTable names = new NameTable(1,
            new String[]{"split", "frozen", "frozenSplit"});

    // Returns 0 for names not in the table.
    public static int parse(String value) {
        return names.contains(value) ? names.indexOf(value) : 0;
    }

    public static String nameOf(int index) {
        return names.nameAt(index);
    }
}
