/*
 * Registers the background-repeat names through Enum.register, pairing RepeatX, RepeatY, Repeat
 * and NoRepeat with the integers 0 through 3 in that order.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the available values for the - 'background-repeat' style rule. 
/// 
public final class BackgroundRepeat extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(BackgroundRepeat.class, Integer.class)
        {
            {
                addConstant("RepeatX", 0L);
                addConstant("RepeatY", 1L);
                addConstant("Repeat", 2L);
                addConstant("NoRepeat", 3L);
            }
        });
    }

    /**
     * Private, and this class never calls it.
     */
    private BackgroundRepeat()
    {}
}
