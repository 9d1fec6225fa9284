/*
 * Registers eight text emphasis style names through Enum.register, numbered 0 (None) to 7
 * (Sesame).
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values for the text emphasis style.
/// 
public final class TextEmphasisStyle extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(TextEmphasisStyle.class, Integer.class)
        {
            {
                addConstant("None", 0L);
                // Filled and Open take 1 and 2, and the mark shapes Dot through Sesame follow at 3
                // to 7.
                addConstant("Filled", 1L);
                addConstant("Open", 2L);
                addConstant("Dot", 3L);
                addConstant("Circle", 4L);
                addConstant("Double-Circle", 5L);
                addConstant("Triangle", 6L);
                addConstant("Sesame", 7L);
            }
        });
    }

    private TextEmphasisStyle()
    {}
}
