/*
 * Registers the line breaking styles Auto, Loose, Normal and Strict through Enum.register as the
 * integers 0 to 3.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Defines the various values for controlling line breaking style.
 */
public final class LineBreakStyle extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(LineBreakStyle.class, Integer.class)
        {
            {
                addConstant("Auto", 0L);
                addConstant("Loose", 1L);
                addConstant("Normal", 2L);
                addConstant("Strict", 3L);
            }
        });
    }

    /**
     * Private, and never called here.
     */
    private LineBreakStyle()
    {
    }
}
