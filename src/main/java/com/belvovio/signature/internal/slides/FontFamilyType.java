/*
 * Registers ten named integer constants, Any through Monospaced with values 0 to 9, in the shared
 * Enum registry when the class loads. The private constructor keeps the class from being
 * instantiated, so the values are reached only through that registry.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 Kinds of typeface proportion.
 */
final class FontFamilyType extends Enum
{
    static
    {
        Enum.register(new PlainEnumInfo(FontFamilyType.class, Integer.class) {
            {
                addConstant("Any", 0);
                addConstant("NoFit", 1);
                addConstant("OldStyle", 2);
                addConstant("Modern", 3);
                addConstant("EvenWidth", 4);
                addConstant("Expanded", 5);
                addConstant("Condensed", 6);
                addConstant("VeryExpanded", 7);
                addConstant("VeryCondensed", 8);
                addConstant("Monospaced", 9);
            }
        });
    }

    private FontFamilyType()
    {
    }
}
