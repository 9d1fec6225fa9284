/*
 * Registers names for codes 0 to 5 of the PANOSE family type digit, which Panose.toString looks up
 * for the byte at index 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.panose;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class FamilyType extends Enum {

    static {
        Enum.register(new Enum.PlainEnumInfo(FamilyType.class, Integer.class) {{
            addConstant("Any", 0);
            addConstant("NoFit", 1);
            addConstant("TextAndDisplay", 2);
            addConstant("Script", 3);
            addConstant("Decorative", 4);
            addConstant("Pictorial", 5);
        }});
    }
}
