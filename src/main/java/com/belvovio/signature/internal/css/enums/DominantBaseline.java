/*
 * Registers six dominant-baseline names through Enum.register, numbered 0 (BeforeEdge) to 5
 * (Mathematical).
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values for the Dominant Baseline CSS property.
/// 
public final class DominantBaseline extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(DominantBaseline.class, Integer.class)
        {
            {
                // These names share spellings with BaselineAlignment, but the numbers differ; for
                // example, Central is 2 here and 6 there.
                addConstant("BeforeEdge", 0L);
                addConstant("TextBeforeEdge", 1L);
                addConstant("Central", 2L);
                addConstant("Middle", 3L);
                addConstant("Hanging", 4L);
                addConstant("Mathematical", 5L);
            }
        });
    }

    private DominantBaseline()
    {}
}
