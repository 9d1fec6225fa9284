package com.belvovio.signature.internal.c.a.s.internal.panose;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Registers names for codes 0 to 11 of the PANOSE weight digit, which Panose.toString looks up for
 * the byte at index 2. After Any and NoFit, the names run from VeryLight at 2 to Nord at 11.
 */
public final class Weight extends Enum {

    static {
        Enum.register(new Enum.PlainEnumInfo(Weight.class, Integer.class) {{
            addConstant("Any", 0);
            addConstant("NoFit", 1);
            addConstant("VeryLight", 2);
            addConstant("Light", 3);
            addConstant("Thin", 4);
            addConstant("Book", 5);
            addConstant("Medium", 6);
            addConstant("Demi", 7);
            addConstant("Bold", 8);
            addConstant("Heavy", 9);
            addConstant("Black", 10);
            addConstant("Nord", 11);
        }});
    }
}
