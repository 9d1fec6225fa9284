/*
 * Registers an integer-backed enumeration of nine named modes, numbered 0 to 8, with the shared
 * Enum registry in a static initializer.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

final class PresetMathMode extends Enum
{
    /**
     * Private, so the type is never instantiated and serves only as a holder of the registered
     * constants.
     */
    private PresetMathMode()
    {
        ;
    }

    static
    {
        // The names and values here are what lookups through the Enum registry will see.
        register(new PlainEnumInfo(PresetMathMode.class, Integer.class)
        {
            {
                addConstant("Any", 0);
                addConstant("NoFit", 1);
                addConstant("GradualIDiogonal", 2);
                addConstant("GradualITransitional", 3);
                addConstant("GradualIVertical", 4);
                addConstant("GradualIHorisontal", 5);
                addConstant("RapidIVertical", 6);
                addConstant("RapidIHorisontal", 7);
                addConstant("InstantIVertical", 8);
            }
        });
    }
}
