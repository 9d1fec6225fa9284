package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

/**
 * Specifies the method of digit substitution to use for the corresponding <see cref="StringFormat"/> object.
 */
public final class StringDigitSubstitution extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase {
    /**
     * Specifies that the digit substitution method is determined by the user's locale.
     */
    public static final int User = 0;

    /**
     * Specifies that no digit substitution is performed.
     */
    public static final int None = 1;

    /**
     * Specifies that digits are substituted for the appropriate native digits
     * in the Windows Regional Options settings of a computer.
     */
    public static final int National = 2;

    /**
     * Specifies that digits are substituted for the appropriate context digits,
     * depending on the language of digits that precedes a digit in the text to be displayed.
     * If no language preceded the digit, then the language of the preceding digit is used.
     */
    public static final int Traditional = 3;

    private StringDigitSubstitution() {
    }

    /**
     * The registered values must match the public fields. User (0) is the method every new
     * StringFormat starts with, and the copy constructor carries the value over unchanged.
     */
    private static final class Constants extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantBinding {
        Constants() {
            super(com.belvovio.signature.internal.c.a.pd.internal.drawing5.StringDigitSubstitution.class, Integer.class);
            addConstant("User", 0L);
            addConstant("None", 1L);
            addConstant("National", 2L);
            addConstant("Traditional", 3L);
        }
    }

    static {
        register(new Constants());
    }
}
