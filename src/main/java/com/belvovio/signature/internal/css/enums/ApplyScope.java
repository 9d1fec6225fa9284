package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the available options for the application of an overflow strategy.
/// 
public final class ApplyScope extends Enum
{
    static
    {
        // Two Integer values: None is 0 and All is 1, so a zero value means None.
        Enum.register(new Enum.PlainEnumInfo(ApplyScope.class, Integer.class)
        {
            {
                addConstant("None", 0L);
                addConstant("All", 1L);
            }
        });
    }

    private ApplyScope()
    {}
}
