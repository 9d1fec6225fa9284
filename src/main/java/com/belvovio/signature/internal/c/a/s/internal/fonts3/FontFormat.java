/*
 * Enum-style type that registers three named integer constants, TTF, Type1 and CFF, with values 0
 * to 2; the private constructor blocks direct instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Determines font file format
 */

public final class FontFormat extends Enum {

    private FontFormat() {
    }

    static {
        register(new Enum.EnumInfo(FontFormat.class, Integer.class) {
            {
                addConstant("TTF", 0L);
                addConstant("Type1", 1L);
                addConstant("CFF", 2L);
            }
        });
    }


}
