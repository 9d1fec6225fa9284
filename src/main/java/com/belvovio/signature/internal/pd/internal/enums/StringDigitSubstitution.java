/*
 * Defines four int codes, 0 through 3, and registers them with EnumBase through an Integer-typed
 * ConstantBinding during class initialization.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class StringDigitSubstitution extends EnumBase {
    /**
     * USER takes 0 and NONE takes 1, so an int left at its default of zero equals USER, not NONE.
     */
    public static final int USER = 0;
    public static final int NONE = 1;
    public static final int NATIONAL = 2;
    public static final int TRADITIONAL = 3;

    static {
        EnumBase.register(new Registrar());
    }

    private StringDigitSubstitution() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(StringDigitSubstitution.class, Integer.class);
            addConstant("StringDigitSubstitutionUser", (long) USER);
            addConstant("StringDigitSubstitutionNone", (long) NONE);
            addConstant("StringDigitSubstitutionNational", (long) NATIONAL);
            addConstant("StringDigitSubstitutionTraditional", (long) TRADITIONAL);
        }
    }
}
