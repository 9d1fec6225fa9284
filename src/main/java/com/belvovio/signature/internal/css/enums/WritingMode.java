/*
 * Registers the writing modes HorizontalTb 0, VerticalRl 1 and VerticalLr 2 through Enum.register.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Defines the allowed values for the writing mode.
 */
public final class WritingMode extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(WritingMode.class, Integer.class)
        {
            {
                addConstant("HorizontalTb", 0L);
                addConstant("VerticalRl", 1L);
                addConstant("VerticalLr", 2L);
            }
        });
    }

    /**
     * Private; no instances are created.
     */
    private WritingMode()
    {}
}
