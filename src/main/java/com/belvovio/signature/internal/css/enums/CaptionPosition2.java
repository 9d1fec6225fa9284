/*
 * Registers five caption position names through Enum.register, numbered 0 (Auto) through 4
 * (Right), with Integer as the value type.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values for the caption position.
/// 
public final class CaptionPosition2 extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(CaptionPosition2.class, Integer.class)
        {
            {
                addConstant("Auto", 0L);
                addConstant("Alphabetic", 1L);
                addConstant("Below", 2L);
                addConstant("Left", 3L);
                addConstant("Right", 4L);
            }
        });
    }

    /**
     * Private, and nothing in this class calls it, so no instances are made.
     */
    private CaptionPosition2()
    {}
}
