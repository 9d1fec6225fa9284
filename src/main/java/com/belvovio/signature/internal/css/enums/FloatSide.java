/*
 * Registers the float sides Left 0, Right 1 and None 2 through Enum.register.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values to float an element.
/// 
public final class FloatSide extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(FloatSide.class, Integer.class)
        {
            {
                addConstant("Left", 0L);
                addConstant("Right", 1L);
                // None comes last, so zero stands for Left rather than for no float.
                addConstant("None", 2L);
            }
        });
    }

    private FloatSide()
    {}
}
