/*
 * Registers the alignment options Start, End, Center and Stretch through Enum.register as the
 * integers 0 to 3.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines some basic options for the alignment.
/// 
public final class ContentAlignment extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(ContentAlignment.class, Integer.class)
        {
            {
                addConstant("Start", 0L);
                addConstant("End", 1L);
                addConstant("Center", 2L);
                addConstant("Stretch", 3L);
            }
        });
    }

    /**
     * Private constructor; no instance is ever created here.
     */
    private ContentAlignment()
    {}
}
