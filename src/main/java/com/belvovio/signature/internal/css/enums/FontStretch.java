/*
 * Registers nine font stretch names through Enum.register, numbered 0 to 8.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values for the font stretch CSS property.
/// 
public final class FontStretch extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(FontStretch.class, Integer.class)
        {
            {
                // Normal takes 0 rather than a middle slot; the rest climb from UltraCondensed at
                // 1 to UltraExpanded at 8, so Condensed (3) is less than Expanded (6).
                addConstant("Normal", 0L);
                addConstant("UltraCondensed", 1L);
                addConstant("ExtraCondensed", 2L);
                addConstant("Condensed", 3L);
                addConstant("SemiCondensed", 4L);
                addConstant("SemiExpanded", 5L);
                addConstant("Expanded", 6L);
                addConstant("ExtraExpanded", 7L);
                addConstant("UltraExpanded", 8L);
            }
        });
    }

    private FontStretch()
    {}
}
