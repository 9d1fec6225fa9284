/*
 * Registers the vertical positions Top 0 and Bottom 1 through Enum.register.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values to vertical position an element.
/// 
public final class VerticalPosition extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(VerticalPosition.class, Integer.class)
        {
            {
                addConstant("Top", 0L);
                addConstant("Bottom", 1L);
            }
        });
    }

    /**
     * Private; this class creates no instances.
     */
    private VerticalPosition()
    {}
}
