/*
 * Enumerates style pseudo-classes as integer values 0 through 16 registered with the Enum runtime.
 * The class holds no fields and has no instances; it serves only as the registration key.
 */
package com.belvovio.signature.internal.c.a.s.internal.styles;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class PseudoClass extends Enum
{
    /**
     * Private, so no instances exist; the constants live in the registry, not as fields.
     */
    private PseudoClass()
    {
    }

    static
    {
        // Registration runs once, when PseudoClass is first initialized.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new Enum.PlainEnumInfo(PseudoClass.class, Integer.class) {

            {
                // Undefined takes 0, the default of an unset int. The values are contiguous, so a
                // new constant would take 17.
                addConstant("Undefined", 0L);
                addConstant("FirstLine", 1L);
                addConstant("FirstLetter", 2L);
                addConstant("After", 3L);
                addConstant("Before", 4L);
                addConstant("Marker", 5L);
                addConstant("First", 6L);
                addConstant("Left", 7L);
                addConstant("Right", 8L);
                addConstant("Link", 9L);
                addConstant("Visited", 10L);
                addConstant("Focus", 11L);
                addConstant("Active", 12L);
                addConstant("Hover", 13L);
                addConstant("Target", 14L);
                addConstant("Default", 15L);
                addConstant("Selection", 16L);
            }
        });
    }
}
