/*
 * Maps timing-node type keywords such as "mainSeq" and "tmRoot" to byte codes and back. Parsing
 * has no contains check, so an unknown name returns whatever indexOf gives, cast to byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TimingNodeType {
    private static final NameTable NAMES = new NameTable(new String[]{"clickEffect", "withEffect", "afterEffect",
            "mainSeq", "interactiveSeq", "clickPar", "withGroup", "afterGroup", "tmRoot"});

    public static byte parseNodeType(String value) {
        return (byte) NAMES.indexOf(value);
    }

    public static String formatNodeType(byte value) {
        return NAMES.nameAt(value);
    }
}
