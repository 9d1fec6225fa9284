/*
 * Integer codes for item kinds, each registered with a display name in a static block so the Enum
 * base knows its name. The private constructor means only the constants are used, never instances.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.lib.core.system.Enum;

final class PsItemType extends Enum {
    public static final int UNDEFINED = 0;
    public static final int AUTO_FILL_INSTRUCTION = 1;
    public static final int ENCODING_ITEM = 2;
    public static final int PS_PROCEDURE_ITEM = 3;

    static {
        register(new SimpleEnum(PsItemType.class, Integer.class) {
            {
                addConstant("Undefined", UNDEFINED);
                addConstant("AutoFillInstruction", AUTO_FILL_INSTRUCTION);
                addConstant("EncodingItem", ENCODING_ITEM);
                addConstant("PSProcedureItem", PS_PROCEDURE_ITEM);
            }
        });
    }

    private PsItemType() {
    }
}
