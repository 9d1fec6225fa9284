/*
 * Holds integer codes 0 to 3 for digit substitution. The static initializer registers them with
 * the shared Enum support through a SimpleEnum registrar that repeats each name and value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusStringDigitSubstitution extends Enum {
    public static final int StringDigitSubstitutionUser = 0;
    public static final int StringDigitSubstitutionNone = 1;
    public static final int StringDigitSubstitutionNational = 2;
    public static final int StringDigitSubstitutionTraditional = 3;

    /**
     * The private constructor stops the class from being instantiated. It serves only as a holder
     * of constants and as the class key handed to the registrar.
     */
    private EmfPlusStringDigitSubstitution() {
    }

    static {
        Enum.register(new StringDigitSubstitutionRegistrar());
    }

    private static final class StringDigitSubstitutionRegistrar extends SimpleEnum {
        StringDigitSubstitutionRegistrar() {
            super(EmfPlusStringDigitSubstitution.class, Integer.class);
            addConstant("StringDigitSubstitutionUser", 0L);
            addConstant("StringDigitSubstitutionNone", 1L);
            addConstant("StringDigitSubstitutionNational", 2L);
            addConstant("StringDigitSubstitutionTraditional", 3L);
        }
    }

}
