/*
 * Maps indent kind names to integers and back through a shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class IndentKind {
    private static final com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable names = new com.belvovio
            .signature.internal.c.a.s.internal.cssparse.NameTable(1,
            new String[] {"l", "r", "hang", "std", "init"});

    public static int parseIndent(String item) {
        // A name absent from the table parses to 0, so indexOf is never consulted for a missing
        // entry.
        return names.contains(item) ? names.indexOf(item) : 0;
    }

    public static String formatIndent(int item) {
        return names.nameAt(item);
    }
}
