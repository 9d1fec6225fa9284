/*
 * Defines six int codes, 0 through 5, and registers them with EnumBase through an Integer-typed
 * ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class StringTrimming extends EnumBase {
    /**
     * NONE is 0, so an int field left at its default equals NONE.
     */
    public static final int NONE = 0;
    public static final int CHARACTER = 1;
    public static final int WORD = 2;
    /**
     * The three ellipsis values are separate codes, not CHARACTER, WORD or another code combined
     * with an ellipsis bit; ELLIPSIS_WORD (4) shares no bits with WORD (2).
     */
    public static final int ELLIPSIS_CHARACTER = 3;
    public static final int ELLIPSIS_WORD = 4;
    public static final int ELLIPSIS_PATH = 5;

    static {
        EnumBase.register(new Registrar());
    }

    private StringTrimming() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(StringTrimming.class, Integer.class);
            addConstant("StringTrimmingNone", (long) NONE);
            addConstant("StringTrimmingCharacter", (long) CHARACTER);
            addConstant("StringTrimmingWord", (long) WORD);
            addConstant("StringTrimmingEllipsisCharacter", (long) ELLIPSIS_CHARACTER);
            addConstant("StringTrimmingEllipsisWord", (long) ELLIPSIS_WORD);
            addConstant("StringTrimmingEllipsisPath", (long) ELLIPSIS_PATH);
        }
    }
}
