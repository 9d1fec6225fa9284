/*
 * Registers the list style positions Outside 0 and Inside 1 through Enum.register.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values for the list style position.
/// 
public final class ListStylePosition extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(ListStylePosition.class, Integer.class)
        {
            {
                addConstant("Outside", 0L);
                addConstant("Inside", 1L);
            }
        });
    }

    /**
     * Private; this class creates no instances.
     */
    private ListStylePosition()
    {}
}
