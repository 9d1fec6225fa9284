/*
 * Registers names for the PANOSE letterform digit, which Panose.toString looks up for the byte at
 * index 7. After Any and NoFit, codes 2 to 8 are the seven Normal shapes and 9 to 15 are the same
 * seven shapes in Oblique form.
 */
package com.belvovio.signature.internal.c.a.s.internal.panose;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class Letterform extends Enum {

    static {
        Enum.register(new Enum.PlainEnumInfo(Letterform.class, Integer.class) {{
            addConstant("Any", 0);
            addConstant("NoFit", 1);
            addConstant("Normal_Contact", 2);
            addConstant("Normal_Weighted", 3);
            addConstant("Normal_Boxed", 4);
            addConstant("Normal_Flattened", 5);
            addConstant("Normal_Rounded", 6);
            addConstant("Normal_OffCenter", 7);
            addConstant("Normal_Square", 8);
            addConstant("Oblique_Contact", 9);
            addConstant("Oblique_Weighted", 10);
            addConstant("Oblique_Boxed", 11);
            addConstant("Oblique_Flattened", 12);
            addConstant("Oblique_Rounded", 13);
            addConstant("Oblique_OffCenter", 14);
            addConstant("Oblique_Square", 15);
        }});
    }
}
