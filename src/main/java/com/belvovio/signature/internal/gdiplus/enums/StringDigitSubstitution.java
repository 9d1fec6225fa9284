package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Specifies how to substitute digits in a string according a user's locale.
 */
public final class StringDigitSubstitution
        extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the StringDigitSubstitution class.
     */
    static {
        // Stored as Long with four named values, 0 to 3.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (StringDigitSubstitution.class, Long.class) {{
            // User is 0, so a zeroed setting substitutes digits by the user's locale rather than
            // using None.
            addConstant("StringDigitSubstitutionUser", 0L);
            addConstant("StringDigitSubstitutionNone", 1L);
            addConstant("StringDigitSubstitutionNational", 2L);
            addConstant("StringDigitSubstitutionTraditional", 3L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="StringDigitSubstitution"/>
     * class.
     */
    private StringDigitSubstitution() {
    }
}
