/*
 * Declares the kinds of CCITT codes as a registered enumeration: the static initializer hands
 * EnumBase a definition backed by Byte that maps thirteen names to the consecutive values 0
 * through 12.
 */
package com.belvovio.signature.internal.imaging.codec.ccitt;

import com.belvovio.signature.internal.imaging.system.EnumBase;

/**
 * The kinds of CCITT codes.
 */
public final class CcittCode extends EnumBase {
    static {
        // Registration runs in the static initializer, so the constants exist once the class has
        // been initialized, with Byte.class passed as their underlying type.
        EnumBase.register(new EnumDefinition(CcittCode.class, Byte.class) {
            {
                addConstant("Null", 0L);
                addConstant("Pass", 1L);
                addConstant("Horiz", 2L);
                addConstant("V0", 3L);
                addConstant("VR", 4L);
                addConstant("VL", 5L);
                addConstant("Ext", 6L);
                addConstant("TermW", 7L);
                addConstant("TermB", 8L);
                addConstant("MakeUpW", 9L);
                addConstant("MakeUpB", 10L);
                addConstant("MakeUp", 11L);
                addConstant("EOL", 12L);
            }
        });
    }

    /**
     * Private, so no instances are created outside this class.
     */
    private CcittCode() {
    }
}
