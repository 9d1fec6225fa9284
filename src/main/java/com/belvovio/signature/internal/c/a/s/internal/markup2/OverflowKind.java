/*
 * Converts overflow names to byte codes and back through a two-entry NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class OverflowKind {
    private static final com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable names = new com.belvovio
            .signature.internal.c.a.s.internal.cssparse.NameTable(new String[] {"overflow", "clip"});

    public static byte parseOverflow(String item) {
        // Whatever indexOf returns, including for an unlisted name, is cast straight to byte with
        // no fallback.
        return (byte) names.indexOf(item);
    }

    public static String formatOverflow(byte item) {
        return names.nameAt(item);
    }
}
