/*
 * Registers the text alignments Left 0, Right 1, Center 2 and Justify 3 through Enum.register.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values for the text aligmnent.
/// 
public final class TextAlignment2 extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(TextAlignment2.class, Integer.class)
        {
            {
                addConstant("Left", 0L);
                addConstant("Right", 1L);
                addConstant("Center", 2L);
                addConstant("Justify", 3L);
            }
        });
    }

    /**
     * Private, and nothing in this class calls it.
     */
    private TextAlignment2()
    {}
}
