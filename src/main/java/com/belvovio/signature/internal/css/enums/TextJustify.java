/*
 * Registers seven text justification names through Enum.register, numbered 0 (Auto) to 6
 * (Kashida).
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values for the text justification.
/// 
public final class TextJustify extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(TextJustify.class, Integer.class)
        {
            {
                addConstant("Auto", 0L);
                addConstant("None", 1L);
                // The inter-word, inter-ideograph and inter-cluster modes take 2 to 4, and
                // Distribute takes 5.
                addConstant("InterWord", 2L);
                addConstant("InterIdeograph", 3L);
                addConstant("InterCluster", 4L);
                addConstant("Distribute", 5L);
                addConstant("Kashida", 6L);
            }
        });
    }

    /**
     * Private; no instances are made.
     */
    private TextJustify()
    {}
}
