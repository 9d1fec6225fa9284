/*
 * Registers the four animation direction names through Enum.register, pairing Normal, Reverse,
 * Alternate and AlternateReverse with the integers 0 to 3.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the possible values for the animation direction.
/// 
public final class AnimationDirection extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(AnimationDirection.class, Integer.class)
        {
            {
                addConstant("Normal", 0L);
                addConstant("Reverse", 1L);
                addConstant("Alternate", 2L);
                addConstant("AlternateReverse", 3L);
            }
        });
    }

    /**
     * Private, and this class never calls it, so no instances are created.
     */
    private AnimationDirection()
    {}
}
