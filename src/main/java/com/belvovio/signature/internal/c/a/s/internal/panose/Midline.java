/*
 * Registers names for the PANOSE midline digit, which Panose.toString looks up for the byte at
 * index 8. After Any and NoFit, codes 2 to 13 come in groups of three, Trimmed, Pointed and
 * Serifed, for Standard, High, Constant and Low.
 */
package com.belvovio.signature.internal.c.a.s.internal.panose;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class Midline extends Enum {

    static {
        Enum.register(new Enum.PlainEnumInfo(Midline.class, Integer.class) {{
            addConstant("Any", 0);
            addConstant("NoFit", 1);
            addConstant("Standard_Trimmed", 2);
            addConstant("Standard_Pointed", 3);
            addConstant("Standard_Serifed", 4);
            addConstant("High_Trimmed", 5);
            addConstant("High_Pointed", 6);
            addConstant("High_Serifed", 7);
            addConstant("Constant_Trimmed", 8);
            addConstant("Constant_Pointed", 9);
            addConstant("Constant_Serifed", 10);
            addConstant("Low_Trimmed", 11);
            addConstant("Low_Pointed", 12);
            addConstant("Low_Serifed", 13);
        }});
    }
}
