/*
 * Registers bit-flag constants for spelling state with the shared Enum registry, using an Integer
 * underlying type.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.office.presentation.ms.System.Enum;

public final class SpellingFlags extends Enum {
    static
    {
        // FlagsEnumInfo lets values combine; 1|4 is 5, and None is 0. Bits 3, 4, 8 and above 9 are
        // not named.
        Enum.register(new FlagsEnumInfo(SpellingFlags.class, Integer.class)
        {
            {
                addConstant("None", 0L);
                addConstant("ASpell", 1L);
                addConstant("BLang", 2L);
                addConstant("CAltLang", 4L);
                addConstant("FPp10ext", 32L);
                addConstant("GBidi", 64L);
                addConstant("HUnused3", 128L);
                addConstant("JSmartTag", 512L);
            }
        });
    }

    /**
     * A private constructor blocks instances; the class exists only for its static registration.
     */
    private SpellingFlags() {
    }
}
