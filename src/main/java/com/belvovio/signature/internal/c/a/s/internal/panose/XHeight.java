/*
 * Registers names for codes 0 to 7 of the PANOSE x-height digit, which Panose.toString looks up
 * for the byte at index 9; codes 2 to 4 are Constant sizes and 5 to 7 are Ducking sizes.
 */
package com.belvovio.signature.internal.c.a.s.internal.panose;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class XHeight extends Enum {

    static {
        Enum.register(new Enum.PlainEnumInfo(XHeight.class, Integer.class) {{
            addConstant("Any", 0);
            addConstant("NoFit", 1);
            addConstant("Constant_Small", 2);
            addConstant("Constant_Standard", 3);
            addConstant("Constant_Large", 4);
            addConstant("Ducking_Small", 5);
            addConstant("Ducking_Standard", 6);
            addConstant("Ducking_Large", 7);
        }});
    }
}
