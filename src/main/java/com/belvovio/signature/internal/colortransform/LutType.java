/*
 * Registers names for the transform type numbers with the Enum helper, so EnumFormatter can print
 * a type number by name in error messages. The private constructor means the class is used only
 * through this static registration.
 */
package com.belvovio.signature.internal.colortransform;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final class LutType extends Enum {

    static {
        register(new PlainEnumInfo(LutType.class, Integer.class) {
            {
                addConstant("MatrixTrc", 0L);
                addConstant("N3DLut", 1L);
                addConstant("N4DLut", 2L);
                addConstant("NdLut", 3L);
                addConstant("NamedColor", 4L);
                addConstant("Mpe", 5L);
                addConstant("Monochrome", 6L);
                addConstant("Unknown", 0x7FFFFFFL);
            }
        });
    }

    /**
     * Prevents a default instance of the LutType class from being created.
     */
    private LutType() {
    }
}
