/*
 * Registers names for the PANOSE contrast digit, codes 0 to 9, which Panose.toString looks up for
 * the byte at index 4; 0 is Any and 1 is NoFit.
 */
package com.belvovio.signature.internal.c.a.s.internal.panose;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class Contrast extends Enum {

    static {
        Enum.register(new Enum.PlainEnumInfo(Contrast.class, Integer.class) {{
            addConstant("Any", 0);
            addConstant("NoFit", 1);
            addConstant("None", 2);
            addConstant("VeryLow", 3);
            addConstant("Low", 4);
            addConstant("MediumLow", 5);
            addConstant("Medium", 6);
            addConstant("MediumHigh", 7);
            addConstant("High", 8);
            addConstant("VeryHigh", 9);
        }});
    }
}
