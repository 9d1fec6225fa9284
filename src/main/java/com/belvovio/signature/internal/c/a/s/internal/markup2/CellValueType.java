/*
 * Declares seven cell value kinds as named constants 0 to 6, backed by Byte, by registering them
 * with the Enum base class when the class loads.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class CellValueType extends Enum {
    static {
        register(new PlainEnumInfo(CellValueType.class, Byte.class) {
            {
                addConstant("Boolean", 0L);
                addConstant("Number", 1L);
                addConstant("Error", 2L);
                addConstant("SharedString", 3L);
                addConstant("String", 4L);
                addConstant("InlineString", 5L);
                addConstant("Date", 6L);
            }
        });
    }

    private CellValueType() {
    }
}
