/*
 * Registers names for codes 0 to 15 of the PANOSE serif style digit, which Panose.toString looks
 * up for the byte at index 1. Codes 0 and 1 are Any and NoFit, and the rest name the single
 * styles, ending with Flared and Rounded.
 */
package com.belvovio.signature.internal.c.a.s.internal.panose;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class SerifStyle extends Enum {

    static {
        Enum.register(new Enum.PlainEnumInfo(SerifStyle.class, Integer.class) {{
            addConstant("Any", 0);
            addConstant("NoFit", 1);
            addConstant("Cove", 2);
            addConstant("ObtuseCove", 3);
            addConstant("SquareCove", 4);
            addConstant("ObtuseSquareCove", 5);
            addConstant("Square", 6);
            addConstant("Thin", 7);
            addConstant("Bone", 8);
            addConstant("Exaggerated", 9);
            addConstant("Triangle", 10);
            addConstant("NormalSans", 11);
            addConstant("ObtuseSans", 12);
            addConstant("PerpSans", 13);
            addConstant("Flared", 14);
            addConstant("Rounded", 15);
        }});
    }
}
