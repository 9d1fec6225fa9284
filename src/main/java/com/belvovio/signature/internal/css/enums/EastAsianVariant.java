/*
 * Registers ten East Asian variant names through Enum.register, numbered 0 (Normal) to 9 (Ruby).
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values for the East Asian Variants CSS property.
/// 
public final class EastAsianVariant extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(EastAsianVariant.class, Integer.class)
        {
            {
                addConstant("Normal", 0L);
                // The JIS names take 1 to 4, Simplified and Traditional take 5 and 6, and the
                // width forms take 7 and 8.
                addConstant("Jis78", 1L);
                addConstant("Jis83", 2L);
                addConstant("Jis90", 3L);
                addConstant("Jis04", 4L);
                addConstant("Simplified", 5L);
                addConstant("Traditional", 6L);
                addConstant("FullWidth", 7L);
                addConstant("ProportionalWidth", 8L);
                addConstant("Ruby", 9L);
            }
        });
    }

    /**
     * Private; no instances are made.
     */
    private EastAsianVariant()
    {}
}
