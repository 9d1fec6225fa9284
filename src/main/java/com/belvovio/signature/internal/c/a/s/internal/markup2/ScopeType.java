/*
 * Maps scope names to integer codes and back through a shared name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ScopeType {
    private static final NameTable SCOPES = new NameTable(1, new String[]{"self", "cell-range"});

    /**
     * Names not in the table map to 0 instead of failing.
     */
    public static int parseScope(String s) {
        return SCOPES.contains(s) ? SCOPES.indexOf(s) : 0;
    }

    public static String formatScope(int i) {
        return SCOPES.nameAt(i);
    }
}
