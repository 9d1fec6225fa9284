/*
 * Converts between the scope names document and chapter and their int codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Scope names "document" and "chapter".
 */
public class SequenceScope {
    /**
     The table of allowed names.
     */
    private static final NameTable table = new NameTable(1, new String[]{"document", "chapter"});

    /**
     * Names not in the table return 0 rather than indexOf's result.
     */
    public static int parse(String name) {
        return table.contains(name) ? table.indexOf(name) : 0;
    }

    public static String format(int value) {
        return table.nameAt(value);
    }
}
