/*
 * Registers the column break modes None, First, Last, ForceEnd and AllowEnd through Enum.register
 * as the integers 0 to 4.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Defines the various break modes.
 */
public final class ColumnBreakMode extends Enum
{
    static
    {
        // Passing Integer.class declares the value type, while the literals themselves are longs.
        Enum.register(new Enum.PlainEnumInfo(ColumnBreakMode.class, Integer.class)
        {
            {
                addConstant("None", 0L);
                addConstant("First", 1L);
                addConstant("Last", 2L);
                addConstant("ForceEnd", 3L);
                addConstant("AllowEnd", 4L);
            }
        });
    }

    private ColumnBreakMode()
    {}
}
