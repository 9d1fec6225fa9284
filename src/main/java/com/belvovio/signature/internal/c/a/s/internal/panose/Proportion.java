/*
 * Registers names for codes 0 to 9 of the PANOSE proportion digit, which Panose.toString looks up
 * for the byte at index 3; 0 is Any and 1 is NoFit.
 */
package com.belvovio.signature.internal.c.a.s.internal.panose;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class Proportion extends Enum {

    static {
        Enum.register(new Enum.PlainEnumInfo(Proportion.class, Integer.class) {{
            addConstant("Any", 0);
            addConstant("NoFit", 1);
            addConstant("OldStyle", 2);
            addConstant("Modern", 3);
            addConstant("EvenWidth", 4);
            addConstant("Expanded", 5);
            addConstant("Condensed", 6);
            addConstant("VeryExpanded", 7);
            addConstant("VeryCondensed", 8);
            addConstant("Monospaced", 9);
        }});
    }
}
