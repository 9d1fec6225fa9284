/*
 * Registers six transition timing functions through Enum.register, numbered 0 (Linear) to 5
 * (CubicBezier).
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Defines the allowed values for the transition timing function.
 */
public final class TransitionTimingFunction extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(TransitionTimingFunction.class, Integer.class)
        {
            {
                addConstant("Linear", 0L);
                // The named easing curves take 1 to 4, and CubicBezier comes last at 5.
                addConstant("Ease", 1L);
                addConstant("EaseIn", 2L);
                addConstant("EaseOut", 3L);
                addConstant("EaseInOut", 4L);
                addConstant("CubicBezier", 5L);
            }
        });
    }

    /**
     * Private; never called here.
     */
    private TransitionTimingFunction()
    {
    }
}
