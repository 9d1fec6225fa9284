/*
 * Registers five flex item alignments through Enum.register: FlexStart 0, FlexEnd 1, Center 2,
 * Baseline 3 and Stretch 4.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Defines the alignment of flex items.
 */
public final class FlexAlignment extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(FlexAlignment.class, Integer.class)
        {
            {
                addConstant("FlexStart", 0L);
                addConstant("FlexEnd", 1L);
                addConstant("Center", 2L);
                addConstant("Baseline", 3L);
                addConstant("Stretch", 4L);
            }
        });
    }

    /**
     * Private, and this class never calls it, so no instances are created.
     */
    private FlexAlignment()
    {
    }
}
